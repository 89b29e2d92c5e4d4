/*
 * Holds the decoded body of a text-bundle response. Gson reads the JSON object under
 * "ResponseData" into a LanguageStrings, and each of its fields takes one object of three
 * translations keyed "tc", "sc" and "en". Binding is driven only by the @SerializedName strings,
 * so field names and declaration order play no part in matching. There are no methods or logic:
 * every value is kept as parsed, and any key missing from the payload leaves its field null.
 * Callers read the public fields directly after parsing, first responseData, then a LocalizedText,
 * then one of its three strings.
 */
package com.prirarix.servicebao.network.response;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson builds instances through the implicit no-argument one.
 * Gson's reflective binding also walks superclass fields, so BaseAPIResponse's fields are filled
 * in the same parse as responseData.
 */
public class LanguageResponse extends BaseAPIResponse {
    /**
     * Bound from the top-level key "ResponseData", matched case-sensitively. If that key is absent
     * or holds JSON null, this field stays null, and a chained read such as responseData.done then
     * throws NullPointerException, so check it first. If the key holds a string or an array
     * instead of an object, Gson fails the whole parse rather than leaving the field null.
     */
    @SerializedName("ResponseData")
    public LanguageStrings responseData;

    public static class LanguageStrings {
        /**
         * Holds one entry's text in three languages, each filled independently. A payload like
         * {"tc":"A","en":"C"} yields traditionalChinese "A", english "C" and simplifiedChinese
         * null, so a reader picking a language must handle null for that language alone. Declared
         * static so Gson can construct it without an enclosing LanguageStrings instance.
         */
        public static class LocalizedText {
            /**
             * Read from "tc". A JSON null or a missing "tc" both leave this field null; the two
             * cases cannot be told apart after parsing.
             */
            @SerializedName("tc")
            public String traditionalChinese;
            /**
             * Read from "sc". It is left null when the key is missing even if the other two
             * languages are present; nothing here falls back to them.
             */
            @SerializedName("sc")
            public String simplifiedChinese;
            /**
             * Read from "en". Like the other two, this is a plain mutable field, so code that
             * writes to it after parsing changes the text seen by every later reader of the same
             * object.
             */
            @SerializedName("en")
            public String english;
        }

        /**
         * Each field binds only the key in its annotation; the Java name matters only to Java
         * callers. Renaming the field leaves parsing unchanged. Removing the annotation makes Gson
         * look for the field name itself, for example "registerEmailAddress", so the payload would
         * need a key with that spelling instead.
         */
        @SerializedName("prirarix_register_email_address")
        public LocalizedText registerEmailAddress;
        /**
         * A value of {} under this key still creates a LocalizedText whose three strings are all
         * null, so a non-null field does not prove any text is present. A missing key or JSON null
         * leaves the field itself null. The same two-level null check applies to every entry in
         * this class.
         */
        @SerializedName("prirarix_dashboard_menu_online_trade")
        public LocalizedText dashboardMenuOnlineTrade;
        @SerializedName("prirarix_more_exchange_request")
        public LocalizedText moreExchangeRequest;
        @SerializedName("prirarix_forget_password_complete_check_email")
        public LocalizedText forgetPasswordCompleteCheckEmail;
        /**
         * Its value comes only from the annotated key, so a search of the payload for the field's
         * own wording will not find it; match on the annotation string instead. The same holds for
         * every lorbeTia field below.
         */
        @SerializedName("prirarix_general_meeting_history_status_pending")
        public LocalizedText lorbeTiaHistoryStatusPending;
        @SerializedName("prirarix_general_meeting_error_indicate_type")
        public LocalizedText lorbeTiaErrorIndicateType;
        @SerializedName("prirarix_general_meeting_result_detail")
        public LocalizedText lorbeTiaResultDetail;
        @SerializedName("prirarix_tandc_confirm")
        public LocalizedText tandcConfirm;
        @SerializedName("prirarix_register_email_phone_number")
        public LocalizedText registerEmailPhoneNumber;
        @SerializedName("prirarix_dashboard_menu_professional_investors")
        public LocalizedText dashboardMenuProfessionalInvestors;
        /**
         * If the payload repeats a key inside ResponseData, Gson's reflective binding assigns the
         * field twice and keeps the later value. No error is raised, so a repeated entry silently
         * replaces the first one.
         */
        @SerializedName("prirarix_more_general_meeting")
        public LocalizedText moreLorbeTia;
        @SerializedName("prirarix_forget_password_complete_instruction")
        public LocalizedText forgetPasswordCompleteInstruction;
        @SerializedName("prirarix_general_meeting_history_status_rejected")
        public LocalizedText lorbeTiaHistoryStatusRejected;
        @SerializedName("prirarix_general_meeting_error_date_empty")
        public LocalizedText lorbeTiaErrorDateEmpty;
        @SerializedName("prirarix_general_meeting_result_home")
        public LocalizedText lorbeTiaResultHome;
        /**
         * Gson builds a fresh LocalizedText for each key, so two entries carrying identical text
         * are still distinct objects. Changing one entry's strings after parsing does not affect
         * the other.
         */
        @SerializedName("prirarix_currency_exchange_delete_title")
        public LocalizedText currencyExchangeDeleteTitle;
        @SerializedName("prirarix_register_email_input_password")
        public LocalizedText registerEmailInputPassword;
        @SerializedName("prirarix_transition_record_stock_list_all")
        public LocalizedText transitionRecordStockListAll;
        @SerializedName("prirarix_more_smart_investment")
        public LocalizedText moreSmartInvestment;
        @SerializedName("prirarix_forget_password_back_to_home")
        public LocalizedText forgetPasswordBackToHome;
        @SerializedName("prirarix_general_meeting_history_new_application")
        public LocalizedText lorbeTiaHistoryNewApplication;
        @SerializedName("prirarix_general_meeting_error_holding")
        public LocalizedText lorbeTiaErrorHolding;
        @SerializedName("prirarix_currency_exchange_result_thank_you")
        public LocalizedText currencyExchangeResultThankYou;
        /**
         * The field name leaves out part of its key. Only the full annotation string is matched,
         * so the shorter Java name has no effect on binding.
         */
        @SerializedName("prirarix_bocomi_fund_platform")
        public LocalizedText fundPlatform;
        @SerializedName("prirarix_register_email_confirm_password")
        public LocalizedText registerEmailConfirmPassword;
        @SerializedName("prirarix_transition_record_stock_account")
        public LocalizedText transitionRecordStockAccount;
        @SerializedName("prirarix_more_scrip_option")
        public LocalizedText moreScripOption;
        @SerializedName("prirarix_forget_password_error_email")
        public LocalizedText forgetPasswordErrorEmail;
        @SerializedName("prirarix_general_meeting_history_placeholder")
        public LocalizedText lorbeTiaHistoryPlaceholder;
        @SerializedName("prirarix_general_meeting_error_share_holding_empty")
        public LocalizedText lorbeTiaErrorShareHoldingEmpty;
        /**
         * Every entry is an ordinary instance field. Marking one transient or static would make
         * Gson skip it and leave it at its default, null, whatever the payload holds.
         */
        @SerializedName("prirarix_currency_exchange_result_detail")
        public LocalizedText currencyExchangeResultDetail;
        /**
         * This key has the "get_ui_" prefix rather than "prirarix_". The field keeps "get" in its
         * name while the other get_ui_ fields drop it. Only the annotation matters for binding.
         */
        @SerializedName("get_ui_title_tnc")
        public LocalizedText getUiTitleTnc;
        /**
         * The _an and _ios keys, this one and registerEmailMandatoryIos below, are separate JSON
         * entries. Each binds on its own, so one can hold text while the other is null, and
         * nothing here picks between them.
         */
        @SerializedName("prirarix_register_email_mandatory_an")
        public LocalizedText registerEmailMandatoryAn;
        @SerializedName("prirarix_transition_record_futures_account")
        public LocalizedText transitionRecordFuturesAccount;
        @SerializedName("prirarix_more_standing_scrip_dividend")
        public LocalizedText moreStandingScripDividend;
        @SerializedName("prirarix_forget_password_error_phone")
        public LocalizedText forgetPasswordErrorPhone;
        @SerializedName("prirarix_general_meeting_history_delete_msg")
        public LocalizedText lorbeTiaHistoryDeleteMsg;
        @SerializedName("prirarix_general_meeting_error_attendee")
        public LocalizedText lorbeTiaErrorAttendee;
        @SerializedName("prirarix_currency_exchange_result_home")
        public LocalizedText currencyExchangeResultHome;
        /**
         * Keys with the get_ui_ prefix sit in the same JSON object as the prirarix_ ones. Gson
         * treats a prefix as ordinary characters, not as a namespace or group, so both kinds bind
         * the same way.
         */
        @SerializedName("get_ui_title_app_info")
        public LocalizedText uiTitleAppInfo;
        @SerializedName("prirarix_register_email_mandatory_ios")
        public LocalizedText registerEmailMandatoryIos;
        @SerializedName("prirarix_transition_record_stock_option_account")
        public LocalizedText transitionRecordStockOptionAccount;
        @SerializedName("prirarix_more_right_issue")
        public LocalizedText moreRightIssue;
        @SerializedName("prirarix_forget_password_error_member_not_exist")
        public LocalizedText forgetPasswordErrorMemberNotExist;
        @SerializedName("prirarix_general_meeting_title")
        public LocalizedText lorbeTiaTitle;
        @SerializedName("prirarix_general_meeting_error_name_empty")
        public LocalizedText lorbeTiaErrorNameEmpty;
        /**
         * All entries share the single ResponseData object, with no grouping by screen or feature.
         * Password-reset texts sit beside unrelated entries and are found only by their exact key.
         */
        @SerializedName("prirarix_reset_password_error_password_old_error")
        public LocalizedText resetPasswordErrorPasswordOldError;
        @SerializedName("get_ui_title_push")
        public LocalizedText uiTitlePush;
        @SerializedName("prirarix_register_email_opt_in_title")
        public LocalizedText registerEmailOptInTitle;
        @SerializedName("prirarix_transition_record_investment")
        public LocalizedText transitionRecordInvestment;
        @SerializedName("prirarix_more_right_issue_full")
        public LocalizedText moreRightIssueFull;
        @SerializedName("prirarix_login_tab_customer")
        public LocalizedText loginTabCustomer;
        @SerializedName("prirarix_general_meeting_search")
        public LocalizedText lorbeTiaSearch;
        @SerializedName("prirarix_general_meeting_error_gender_empty")
        public LocalizedText lorbeTiaErrorGenderEmpty;
        @SerializedName("prirarix_reset_password_error_password_invalid")
        public LocalizedText resetPasswordErrorPasswordInvalid;
        @SerializedName("get_ui_msg_app")
        public LocalizedText uiMsgApp;
        @SerializedName("prirarix_register_email_opt_in")
        public LocalizedText registerEmailOptIn;
        @SerializedName("prirarix_transition_record_funds")
        public LocalizedText transitionRecordFunds;
        @SerializedName("prirarix_more_market_holiday")
        public LocalizedText moreMarketHoliday;
        @SerializedName("prirarix_login_tab_member")
        public LocalizedText loginTabMember;
        @SerializedName("prirarix_general_meeting_type")
        public LocalizedText lorbeTiaType;
        @SerializedName("prirarix_general_meeting_error_proxy_voting")
        public LocalizedText lorbeTiaErrorProxyVoting;
        /**
         * This key has one segment fewer than its reset_password_ neighbours. It must be kept
         * exactly as written, because making it match them would change the key Gson looks for and
         * leave the field null.
         */
        @SerializedName("prirarix_reset_error_password_empty")
        public LocalizedText resetErrorPasswordEmpty;
        @SerializedName("get_ui_msg_sdk")
        public LocalizedText uiMsgSdk;
        @SerializedName("prirarix_register_email_tnc_an")
        public LocalizedText registerEmailTncAn;
        @SerializedName("prirarix_transition_record_title")
        public LocalizedText transitionRecordTitle;
        @SerializedName("prirarix_more_tax")
        public LocalizedText moreTax;
        /**
         * Text is stored exactly as the JSON string decodes: escapes are resolved, but leading or
         * trailing spaces and line breaks are kept. Any layout characters in the payload therefore
         * reach callers unchanged.
         */
        @SerializedName("prirarix_customer_login_fingerprint_an")
        public LocalizedText customerLoginFingerprintAn;
        @SerializedName("prirarix_general_meeting_type_agm")
        public LocalizedText lorbeTiaTypeAgm;
        @SerializedName("prirarix_general_meeting_error_resolution_number_empty")
        public LocalizedText lorbeTiaErrorResolutionNumberEmpty;
        @SerializedName("prirarix_reset_reenter_password_empty")
        public LocalizedText resetReenterPasswordEmpty;
        @SerializedName("get_ui_btn_agree")
        public LocalizedText uiBtnAgree;
        @SerializedName("prirarix_register_email_tnc_link_an")
        public LocalizedText registerEmailTncLinkAn;
        @SerializedName("prirarix_transition_record_shareholding")
        public LocalizedText transitionRecordShareholding;
        @SerializedName("prirarix_more_tax_full")
        public LocalizedText moreTaxFull;
        @SerializedName("prirarix_customer_login_fingerprint_ios")
        public LocalizedText customerLoginFingerprintIos;
        @SerializedName("prirarix_general_meeting_type_sgm")
        public LocalizedText lorbeTiaTypeSgm;
        @SerializedName("prirarix_general_meeting_error_resolution_number_invalid")
        public LocalizedText lorbeTiaErrorResolutionNumberInvalid;
        @SerializedName("prirarix_reset_password_error_confirm_password_invalid")
        public LocalizedText resetPasswordErrorConfirmPasswordInvalid;
        @SerializedName("get_ui_btn_decline")
        public LocalizedText uiBtnDecline;
        @SerializedName("prirarix_register_email_tnc_ios")
        public LocalizedText registerEmailTncIos;
        @SerializedName("prirarix_transition_record_price")
        public LocalizedText transitionRecordPrice;
        @SerializedName("prirarix_more_risk_assessment")
        public LocalizedText moreRiskAssessment;
        /**
         * Only an _ios variant of this key is declared. A payload entry carrying another suffix is
         * ignored because no field names it.
         */
        @SerializedName("prirarix_customer_login_faceid_ios")
        public LocalizedText customerLoginFaceidIos;
        @SerializedName("prirarix_general_meeting_type_egm")
        public LocalizedText lorbeTiaTypeEgm;
        @SerializedName("prirarix_general_meeting_error_search_hint")
        public LocalizedText lorbeTiaErrorSearchHint;
        @SerializedName("prirarix_reset_password_error_not_match")
        public LocalizedText resetPasswordErrorNotMatch;
        @SerializedName("get_ui_app_tnc_hint")
        public LocalizedText uiAppTncHint;
        @SerializedName("prirarix_register_email_tnc_link_ios")
        public LocalizedText registerEmailTncLinkIos;
        @SerializedName("prirarix_transition_record_total_price")
        public LocalizedText transitionRecordTotalPrice;
        @SerializedName("prirarix_more_fee_schedule")
        public LocalizedText moreFeeSchedule;
        @SerializedName("prirarix_customer_login_or")
        public LocalizedText customerLoginOr;
        @SerializedName("prirarix_general_meeting_type_court_meeting")
        public LocalizedText lorbeTiaTypeCourtMeeting;
        @SerializedName("prirarix_register_error_username_empty")
        public LocalizedText registerErrorUsernameEmpty;
        @SerializedName("prirarix_reset_password_password_length")
        public LocalizedText resetPasswordPasswordLength;
        @SerializedName("prirarix_pi_forbidden")
        public LocalizedText piForbidden;
        @SerializedName("prirarix_register_email_submit")
        public LocalizedText registerEmailSubmit;
        @SerializedName("prirarix_transition_record_holding_amount")
        public LocalizedText transitionRecordHoldingAmount;
        @SerializedName("prirarix_more_edit_information")
        public LocalizedText moreEditInformation;
        @SerializedName("prirarix_customer_login_account_login")
        public LocalizedText customerLoginAccountLogin;
        @SerializedName("prirarix_general_meeting_type_other")
        public LocalizedText lorbeTiaTypeOther;
        @SerializedName("prirarix_register_error_email_empty")
        public LocalizedText registerErrorEmailEmpty;
        @SerializedName("prirarix_reset_password_success")
        public LocalizedText resetPasswordSuccess;
        @SerializedName("prirarix_register_email_one_more_step")
        public LocalizedText registerEmailOneMoreStep;
        @SerializedName("prirarix_transition_record_average_price")
        public LocalizedText transitionRecordAveragePrice;
        /**
         * The _format keys, this one and also hkdFormat and stockPropertyFormat, are stored as
         * received. Nothing in this class substitutes values into them, so any placeholders in the
         * text reach the caller untouched and are filled elsewhere, if at all.
         */
        @SerializedName("prirarix_more_coming_soon_format")
        public LocalizedText moreComingSoonFormat;
        @SerializedName("prirarix_customer_login_account")
        public LocalizedText customerLoginAccount;
        @SerializedName("prirarix_general_meeting_type_other_hint")
        public LocalizedText lorbeTiaTypeOtherHint;
        @SerializedName("prirarix_register_error_phone_number_empty")
        public LocalizedText registerErrorPhoneNumberEmpty;
        @SerializedName("prirarix_reset_password_back_to_home")
        public LocalizedText resetPasswordBackToHome;
        @SerializedName("prirarix_register_email_activate_account_aos")
        public LocalizedText registerEmailActivateAccountAos;
        @SerializedName("prirarix_transition_record_gross_amount")
        public LocalizedText transitionRecordGrossAmount;
        @SerializedName("prirarix_more_coming_soon")
        public LocalizedText moreComingSoon;
        @SerializedName("prirarix_customer_login_password")
        public LocalizedText customerLoginPassword;
        @SerializedName("prirarix_general_meeting_type_remark")
        public LocalizedText lorbeTiaTypeRemark;
        @SerializedName("prirarix_register_error_email_invalid")
        public LocalizedText registerErrorEmailInvalid;
        /**
         * Gson raises no error for a payload key without a matching field. An extra entry, such as
         * a further dialog string, needs both a field and its annotation before it binds, and
         * nothing signals when one is left out.
         */
        @SerializedName("prirarix_open_dialog_title")
        public LocalizedText openDialogTitle;
        @SerializedName("prirarix_register_email_activate_account_ios")
        public LocalizedText registerEmailActivateAccountIos;
        @SerializedName("prirarix_transition_record_strike_price")
        public LocalizedText transitionRecordStrikePrice;
        @SerializedName("prirarix_more_section_transition")
        public LocalizedText moreSectionTransition;
        @SerializedName("prirarix_customer_login_number_only")
        public LocalizedText customerLoginNumberOnly;
        @SerializedName("prirarix_general_meeting_date")
        public LocalizedText lorbeTiaDate;
        @SerializedName("prirarix_general_meeting_error_invalid_stock_code")
        public LocalizedText lorbeTiaErrorInvalidStockCode;
        @SerializedName("prirarix_open_dialog_ok")
        public LocalizedText openDialogOk;
        @SerializedName("prirarix_register_email_activate_account_content_ios")
        public LocalizedText registerEmailActivateAccountContentIos;
        @SerializedName("prirarix_transition_record_to")
        public LocalizedText transitionRecordTo;
        @SerializedName("prirarix_more_section_fund")
        public LocalizedText moreSectionFund;
        @SerializedName("prirarix_customer_login_login")
        public LocalizedText customerLoginLogin;
        @SerializedName("prirarix_general_meeting_date_remark")
        public LocalizedText lorbeTiaDateRemark;
        @SerializedName("prirarix_register_error_phone_number_invalid")
        public LocalizedText registerErrorPhoneNumberInvalid;
        @SerializedName("prirarix_to_app_store_dialog")
        public LocalizedText toAppStoreDialog;
        @SerializedName("prirarix_register_email_back_to_home")
        public LocalizedText registerEmailBackToHome;
        /**
         * This key and the thirty-day and ninety-day keys below are plain text entries. No day
         * counts or date ranges are derived from them here; the class holds only their
         * translations.
         */
        @SerializedName("prirarix_transition_record_tab_last_five_days")
        public LocalizedText transitionRecordTabLastFiveDays;
        @SerializedName("prirarix_more_section_stock")
        public LocalizedText moreSectionStock;
        @SerializedName("prirarix_customer_login_guest_login")
        public LocalizedText customerLoginGuestLogin;
        @SerializedName("prirarix_general_meeting_date_year")
        public LocalizedText lorbeTiaDateYear;
        @SerializedName("prirarix_register_error_password_empty")
        public LocalizedText registerErrorPasswordEmpty;
        /**
         * Linked to toAppStoreOkIos below only by the suffix in its key. For Gson the two keys are
         * unrelated, and neither is chosen over the other by platform in this class.
         */
        @SerializedName("prirarix_to_app_store_ok_aos")
        public LocalizedText toAppStoreOkAos;
        @SerializedName("prirarix_register_email_resend")
        public LocalizedText registerEmailResend;
        @SerializedName("prirarix_transition_record_tab_thirty_days")
        public LocalizedText transitionRecordTabThirtyDays;
        @SerializedName("prirarix_more_section_operation")
        public LocalizedText moreSectionOperation;
        @SerializedName("prirarix_customer_login_remember_account")
        public LocalizedText customerLoginRememberAccount;
        @SerializedName("prirarix_general_meeting_date_month")
        public LocalizedText lorbeTiaDateMonth;
        @SerializedName("prirarix_register_error_reenter_password_empty")
        public LocalizedText registerErrorReenterPasswordEmpty;
        @SerializedName("prirarix_to_app_store_ok_ios")
        public LocalizedText toAppStoreOkIos;
        @SerializedName("prirarix_register_phone_activate_account")
        public LocalizedText registerPhoneActivateAccount;
        @SerializedName("prirarix_transition_record_tab_ninety_days")
        public LocalizedText transitionRecordTabNinetyDays;
        @SerializedName("prirarix_more_section_other")
        public LocalizedText moreSectionOther;
        @SerializedName("prirarix_member_login_email")
        public LocalizedText memberLoginEmail;
        @SerializedName("prirarix_general_meeting_date_day")
        public LocalizedText lorbeTiaDateDay;
        @SerializedName("prirarix_register_error_enter_password_format")
        public LocalizedText registerErrorEnterPasswordFormat;
        @SerializedName("prirarix_open_dialog_cancel")
        public LocalizedText openDialogCancel;
        @SerializedName("prirarix_register_phone_login_msg")
        public LocalizedText registerPhoneLoginMsg;
        @SerializedName("prirarix_transition_record_tab_date_range")
        public LocalizedText transitionRecordTabDateRange;
        /**
         * As with every entry, all three translations arrive together. The class has no notion of
         * a current language, so choosing among traditionalChinese, simplifiedChinese and english
         * is left to the reader.
         */
        @SerializedName("prirarix_profile_language_current")
        public LocalizedText profileLanguageCurrent;
        @SerializedName("prirarix_member_login_phone")
        public LocalizedText memberLoginPhone;
        @SerializedName("prirarix_general_meeting_right")
        public LocalizedText lorbeTiaRight;
        @SerializedName("prirarix_register_error_password_not_identical")
        public LocalizedText registerErrorPasswordNotIdentical;
        @SerializedName("prirarix_system_config_error_dialog_title")
        public LocalizedText systemConfigErrorDialogTitle;
        @SerializedName("prirarix_register_phone_start")
        public LocalizedText registerPhoneStart;
        /**
         * This is stored text only; no check of any kind runs here. The field is null when its key
         * is absent, so code that shows this message must supply its own text in that case.
         */
        @SerializedName("prirarix_transition_record_error_out_of_range")
        public LocalizedText transitionRecordErrorOutOfRange;
        @SerializedName("prirarix_inbox_title")
        public LocalizedText inboxTitle;
        @SerializedName("prirarix_member_login_password")
        public LocalizedText memberLoginPassword;
        @SerializedName("prirarix_general_meeting_right_remark")
        public LocalizedText lorbeTiaRightRemark;
        @SerializedName("prirarix_register_error_dialog_title")
        public LocalizedText registerErrorDialogTitle;
        @SerializedName("prirarix_system_config_error_dialog_ok_button")
        public LocalizedText systemConfigErrorDialogOkButton;
        @SerializedName("prirarix_register_wechat_thank")
        public LocalizedText registerWechatThank;
        @SerializedName("prirarix_transition_record_error_in_some_range")
        public LocalizedText transitionRecordErrorInSomeRange;
        @SerializedName("prirarix_inbox_title_placeholder")
        public LocalizedText inboxTitlePlaceholder;
        @SerializedName("prirarix_member_login_login")
        public LocalizedText memberLoginLogin;
        @SerializedName("prirarix_general_meeting_right_all_share_holding")
        public LocalizedText lorbeTiaRightAllShareHolding;
        @SerializedName("prirarix_customer_error_acount_password_empty")
        public LocalizedText customerErrorAcountPasswordEmpty;
        @SerializedName("prirarix_force_update_dialog_title")
        public LocalizedText forceUpdateDialogTitle;
        @SerializedName("prirarix_register_wechat_success")
        public LocalizedText registerWechatSuccess;
        @SerializedName("prirarix_transition_record_stock_code")
        public LocalizedText transitionRecordStockCode;
        @SerializedName("prirarix_inbox_delete_title")
        public LocalizedText inboxDeleteTitle;
        @SerializedName("prirarix_member_login_forget_password_an")
        public LocalizedText memberLoginForgetPasswordAn;
        @SerializedName("prirarix_general_meeting_right_partial_share_holding")
        public LocalizedText lorbeTiaRightPartialShareHolding;
        @SerializedName("prirarix_member_error_email_password_empty")
        public LocalizedText memberErrorEmailPasswordEmpty;
        @SerializedName("prirarix_force_update_dialog_ok_button")
        public LocalizedText forceUpdateDialogOkButton;
        @SerializedName("prirarix_register_wechat_start")
        public LocalizedText registerWechatStart;
        @SerializedName("prirarix_transition_record_no_data")
        public LocalizedText transitionRecordNoData;
        @SerializedName("prirarix_inbox_message_title")
        public LocalizedText inboxMessageTitle;
        @SerializedName("prirarix_member_login_forget_password_ios")
        public LocalizedText memberLoginForgetPasswordIos;
        @SerializedName("prirarix_general_meeting_right_partial_share_holding_hint")
        public LocalizedText lorbeTiaRightPartialShareHoldingHint;
        @SerializedName("prirarix_member_error_phone_password_empty")
        public LocalizedText memberErrorPhonePasswordEmpty;
        @SerializedName("prirarix_trade_bao")
        public LocalizedText tradeBao;
        @SerializedName("prirarix_verification_phone_sms_title")
        public LocalizedText verificationPhoneSmsTitle;
        @SerializedName("prirarix_transition_record_deposit_and_withdrawal")
        public LocalizedText transitionRecordDepositAndWithdrawal;
        @SerializedName("prirarix_property_detail_shareholding")
        public LocalizedText propertyDetailShareholding;
        @SerializedName("prirarix_member_login_member_registration")
        public LocalizedText memberLoginMemberRegistration;
        @SerializedName("prirarix_general_meeting_attendance")
        public LocalizedText lorbeTiaAttendance;
        @SerializedName("prirarix_login_tnc_desc")
        public LocalizedText loginTncDesc;
        @SerializedName("prirarix_esunny_futures")
        public LocalizedText esunnyFutures;
        /**
         * This key has no "prirarix_" prefix, unlike most keys in this class. It must stay unprefixed
         * to bind.
         */
        @SerializedName("member_login_title")
        public LocalizedText memberLoginTitle;
        @SerializedName("prirarix_verification_phone_sms_input_hints")
        public LocalizedText verificationPhoneSmsInputHints;
        @SerializedName("prirarix_transition_record_sell")
        public LocalizedText transitionRecordSell;
        @SerializedName("prirarix_property_detail_average_price")
        public LocalizedText propertyDetailAveragePrice;
        @SerializedName("prirarix_currency_exchange_title")
        public LocalizedText currencyExchangeTitle;
        @SerializedName("prirarix_general_meeting_attendance_account_holder")
        public LocalizedText lorbeTiaAttendanceAccountHolder;
        /**
         * Worked example: parsing {"ResponseData":{"prirarix_done":{"tc":"A","sc":"B","en":"C"}}}
         * sets responseData.done.english to "C". Every other LocalizedText field in this class
         * stays null, because Gson assigns only the fields whose keys appear.
         */
        @SerializedName("prirarix_done")
        public LocalizedText done;
        @SerializedName("prirarix_wechat")
        public LocalizedText wechat;
        @SerializedName("prirarix_customer_login_forget_password_an")
        public LocalizedText customerLoginForgetPasswordAn;
        @SerializedName("prirarix_verification_phone_sms_sent")
        public LocalizedText verificationPhoneSmsSent;
        @SerializedName("prirarix_transition_record_buy")
        public LocalizedText transitionRecordBuy;
        @SerializedName("prirarix_property_detail_current_price")
        public LocalizedText propertyDetailCurrentPrice;
        @SerializedName("prirarix_currency_exchange_placeholder")
        public LocalizedText currencyExchangePlaceholder;
        @SerializedName("prirarix_general_meeting_attendance_authorized_person")
        public LocalizedText lorbeTiaAttendanceAuthorizedPerson;
        @SerializedName("prirarix_ok")
        public LocalizedText ok;
        @SerializedName("prirarix_sp_trader_futures")
        public LocalizedText spTraderFutures;
        @SerializedName("prirarix_customer_login_forget_password_ios")
        public LocalizedText customerLoginForgetPasswordIos;
        @SerializedName("prirarix_verification_email_otp_title")
        public LocalizedText verificationEmailOtpTitle;
        @SerializedName("prirarix_property_info_total")
        public LocalizedText propertyInfoTotal;
        @SerializedName("prirarix_property_detail_currency")
        public LocalizedText propertyDetailCurrency;
        @SerializedName("prirarix_currency_exchange_request_amount")
        public LocalizedText currencyExchangeRequestAmount;
        @SerializedName("prirarix_general_meeting_attendance_authorized_person_hint")
        public LocalizedText lorbeTiaAttendanceAuthorizedPersonHint;
        @SerializedName("prirarix_cancel")
        public LocalizedText cancel;
        /**
         * This key contains an uppercase letter, and Gson matches keys case-sensitively, so the
         * capital must be kept for the field to bind. The same holds for the keys of
         * propertyDetailSumHKD, forgetPasswordSendSms and moreFuturesESunny below; lower-casing
         * any of them would leave its field null without an error.
         */
        @SerializedName("prirarix_sp_trader_Options")
        public LocalizedText spTraderOptions;
        @SerializedName("prirarix_profile_language")
        public LocalizedText profileLanguage;
        @SerializedName("prirarix_verification_email_otp_input_hints")
        public LocalizedText verificationEmailOtpInputHints;
        @SerializedName("prirarix_property_info_stock_account")
        public LocalizedText propertyInfoStockAccount;
        @SerializedName("prirarix_property_detail_avaliable_bal")
        public LocalizedText propertyDetailAvaliableBal;
        @SerializedName("prirarix_currency_exchange_apply_time")
        public LocalizedText currencyExchangeApplyTime;
        @SerializedName("prirarix_general_meeting_attendance_name")
        public LocalizedText lorbeTiaAttendanceName;
        @SerializedName("prirarix_reset_password")
        public LocalizedText resetPassword;
        @SerializedName("prirarix_no_network_retry")
        public LocalizedText noNetworkRetry;
        /**
         * The _eng, _tc and _sc keys are three separate entries, and each carries all three
         * translations of its own. They are unrelated to the tc, sc and en keys inside
         * LocalizedText, which name the language of each string.
         */
        @SerializedName("prirarix_profile_language_eng")
        public LocalizedText profileLanguageEng;
        @SerializedName("prirarix_verification_email_otp_sent")
        public LocalizedText verificationEmailOtpSent;
        @SerializedName("prirarix_property_info_futures_account")
        public LocalizedText propertyInfoFuturesAccount;
        @SerializedName("prirarix_property_detail_sum_interest")
        public LocalizedText propertyDetailSumInterest;
        @SerializedName("prirarix_currency_exchange_reject")
        public LocalizedText currencyExchangeReject;
        @SerializedName("prirarix_general_meeting_attendance_gender")
        public LocalizedText lorbeTiaAttendanceGender;
        @SerializedName("prirarix_reset_password_new_password")
        public LocalizedText resetPasswordNewPassword;
        @SerializedName("prirarix_no_network_title")
        public LocalizedText noNetworkTitle;
        @SerializedName("prirarix_profile_language_tc")
        public LocalizedText profileLanguageTc;
        @SerializedName("prirarix_verification_send_again")
        public LocalizedText verificationSendAgain;
        @SerializedName("prirarix_property_info_stock_option_account")
        public LocalizedText propertyInfoStockOptionAccount;
        @SerializedName("prirarix_property_detail_balance")
        public LocalizedText propertyDetailBalance;
        @SerializedName("prirarix_currency_exchange_complete")
        public LocalizedText currencyExchangeComplete;
        @SerializedName("prirarix_general_meeting_attendance_gender_male")
        public LocalizedText lorbeTiaAttendanceGenderMale;
        @SerializedName("prirarix_reset_password_confirm_new_password")
        public LocalizedText resetPasswordConfirmNewPassword;
        @SerializedName("prirarix_no_network_subtitle")
        public LocalizedText noNetworkSubtitle;
        @SerializedName("prirarix_profile_language_sc")
        public LocalizedText profileLanguageSc;
        /**
         * Kept as a string. There is no countdown value or timer in this class, and nothing is
         * parsed out of the text.
         */
        @SerializedName("prirarix_verification_countdown")
        public LocalizedText verificationCountdown;
        @SerializedName("prirarix_property_info_investment")
        public LocalizedText propertyInfoInvestment;
        @SerializedName("prirarix_property_detail_last_rate")
        public LocalizedText propertyDetailLastRate;
        @SerializedName("prirarix_currency_exchange_processing")
        public LocalizedText currencyExchangeProcessing;
        @SerializedName("prirarix_general_meeting_attendance_gender_female")
        public LocalizedText lorbeTiaAttendanceGenderFemale;
        @SerializedName("prirarix_reset_password_hints")
        public LocalizedText resetPasswordHints;
        /**
         * This is a LocalizedText like every other entry, not a boolean. A true or false value
         * under its key fails the parse, because Gson expects an object there.
         */
        @SerializedName("prirarix_is_loading")
        public LocalizedText isLoading;
        @SerializedName("prirarix_profile_change_password")
        public LocalizedText profileChangePassword;
        @SerializedName("prirarix_verification_submit")
        public LocalizedText verificationSubmit;
        @SerializedName("prirarix_property_info_available_funds")
        public LocalizedText propertyInfoAvailableFunds;
        @SerializedName("prirarix_property_detail_sum_HKD")
        public LocalizedText propertyDetailSumHKD;
        @SerializedName("prirarix_currency_exchange_pending")
        public LocalizedText currencyExchangePending;
        @SerializedName("prirarix_general_meeting_attendance_address")
        public LocalizedText lorbeTiaAttendanceAddress;
        /**
         * One of the keys with no prefix, like member_login_title above. It binds as written, with
         * the same rules as the prefixed keys.
         */
        @SerializedName("error_custom_resetpassword_failed")
        public LocalizedText errorCustomResetpasswordFailed;
        @SerializedName("prirarix_no_network")
        public LocalizedText noNetwork;
        @SerializedName("prirarix_profile_change_password_hint")
        public LocalizedText profileChangePasswordHint;
        @SerializedName("prirarix_verification_error_otp")
        public LocalizedText verificationErrorOtp;
        @SerializedName("prirarix_property_stock_account_detail")
        public LocalizedText propertyStockAccountDetail;
        @SerializedName("prirarix_biometric_touch_id_ios")
        public LocalizedText biometricTouchIdIos;
        @SerializedName("prirarix_currency_exchange_add_request")
        public LocalizedText currencyExchangeAddRequest;
        @SerializedName("prirarix_general_meeting_address_optional")
        public LocalizedText lorbeTiaAddressOptional;
        /**
         * Each error_R key binds only on its exact text, including leading zeros. A payload entry
         * whose key differs by a single digit or letter is ignored, and this field then stays
         * null.
         */
        @SerializedName("error_R9999")
        public LocalizedText errorR9999;
        @SerializedName("prirarix_ac_sec_cash")
        public LocalizedText acSecCash;
        @SerializedName("prirarix_profile_change_old_password")
        public LocalizedText profileChangeOldPassword;
        /**
         * The bottom_bar_ keys, like the error_ keys, carry no prefix. They share the same flat
         * object and bind the same way.
         */
        @SerializedName("bottom_bar_home")
        public LocalizedText bottomBarHome;
        @SerializedName("prirarix_property_stock_records")
        public LocalizedText propertyStockRecords;
        @SerializedName("prirarix_biometric_face_id_ios")
        public LocalizedText biometricFaceIdIos;
        @SerializedName("prirarix_currency_exchange_hint")
        public LocalizedText currencyExchangeHint;
        @SerializedName("prirarix_general_meeting_attendance_proxy")
        public LocalizedText lorbeTiaAttendanceProxy;
        @SerializedName("error_R0001")
        public LocalizedText errorR0001;
        @SerializedName("prirarix_ac_sec_margin")
        public LocalizedText acSecMargin;
        @SerializedName("prirarix_profile_biometric")
        public LocalizedText profileBiometric;
        @SerializedName("bottom_bar_record")
        public LocalizedText bottomBarRecord;
        @SerializedName("prirarix_property_futures_account_detail")
        public LocalizedText propertyFuturesAccountDetail;
        @SerializedName("prirarix_biometric_fingerprint")
        public LocalizedText biometricFingerprint;
        @SerializedName("prirarix_currency_exchange_from_currency")
        public LocalizedText currencyExchangeFromCurrency;
        @SerializedName("prirarix_general_meeting_proxy_voting")
        public LocalizedText lorbeTiaProxyVoting;
        @SerializedName("error_R0002")
        public LocalizedText errorR0002;
        @SerializedName("prirarix_ac_stock_options")
        public LocalizedText acStockOptions;
        @SerializedName("prirarix_profile_push")
        public LocalizedText profilePush;
        @SerializedName("bottom_bar_cs")
        public LocalizedText bottomBarCs;
        @SerializedName("prirarix_property_futures_records")
        public LocalizedText propertyFuturesRecords;
        /**
         * Binding does not depend on device features. Every biometric_ key is parsed whether or
         * not the running device has such hardware.
         */
        @SerializedName("prirarix_biometric_dialog_title")
        public LocalizedText biometricDialogTitle;
        @SerializedName("prirarix_currency_exchange_to_currency")
        public LocalizedText currencyExchangeToCurrency;
        @SerializedName("prirarix_general_meeting_proxy_voting_optional")
        public LocalizedText lorbeTiaProxyVotingOptional;
        /**
         * Only the error_R keys written out in this class bind, and there is no pattern lookup.
         * For example, R0003 has no field even though R0002 and R0100 do, so its text would be
         * dropped during the parse.
         */
        @SerializedName("error_R0100")
        public LocalizedText errorR0100;
        @SerializedName("prirarix_ac_futures")
        public LocalizedText acFutures;
        @SerializedName("prirarix_profile_faq")
        public LocalizedText profileFaq;
        @SerializedName("bottom_bar_about")
        public LocalizedText bottomBarAbout;
        @SerializedName("prirarix_property_stock_option_account_detail")
        public LocalizedText propertyStockOptionAccountDetail;
        @SerializedName("prirarix_biometric_dialog_message")
        public LocalizedText biometricDialogMessage;
        @SerializedName("prirarix_currency_exchange_remark_rate")
        public LocalizedText currencyExchangeRemarkRate;
        @SerializedName("prirarix_general_meeting_proxy_voting_agree")
        public LocalizedText lorbeTiaProxyVotingAgree;
        @SerializedName("error_R0101")
        public LocalizedText errorR0101;
        @SerializedName("prirarix_ac_assets_mgmt")
        public LocalizedText acAssetsMgmt;
        @SerializedName("prirarix_profile_tnc")
        public LocalizedText profileTnc;
        @SerializedName("bottom_bar_profile")
        public LocalizedText bottomBarProfile;
        @SerializedName("prirarix_property_stock_option_records")
        public LocalizedText propertyStockOptionRecords;
        @SerializedName("prirarix_biometric_dialog_important_notice_ios")
        public LocalizedText biometricDialogImportantNoticeIos;
        @SerializedName("prirarix_currency_exchange_remark_working_day")
        public LocalizedText currencyExchangeRemarkWorkingDay;
        @SerializedName("prirarix_general_meeting_proxy_voting_partial")
        public LocalizedText lorbeTiaProxyVotingPartial;
        @SerializedName("error_R0102")
        public LocalizedText errorR0102;
        @SerializedName("prirarix_web_data_loss_dialog")
        public LocalizedText webDataLossDialog;
        @SerializedName("prirarix_profile_privacy")
        public LocalizedText profilePrivacy;
        @SerializedName("prirarix_dashboard_details")
        public LocalizedText dashboardDetails;
        @SerializedName("prirarix_hkd")
        public LocalizedText hkd;
        @SerializedName("prirarix_biometric_dialog_important_notice_an")
        public LocalizedText biometricDialogImportantNoticeAn;
        @SerializedName("prirarix_currency_exchange_exchange")
        public LocalizedText currencyExchangeExchange;
        @SerializedName("prirarix_general_meeting_proxy_voting_resolution_number")
        public LocalizedText lorbeTiaProxyVotingResolutionNumber;
        @SerializedName("error_R0103")
        public LocalizedText errorR0103;
        @SerializedName("prirarix_leave_webview_dialog_title")
        public LocalizedText leaveWebviewDialogTitle;
        @SerializedName("prirarix_profile_disclaimer")
        public LocalizedText profileDisclaimer;
        @SerializedName("prirarix_dashboard_more")
        public LocalizedText dashboardMore;
        @SerializedName("prirarix_hkd_format")
        public LocalizedText hkdFormat;
        @SerializedName("prirarix_biometric_dialog_important_notice_link_an")
        public LocalizedText biometricDialogImportantNoticeLinkAn;
        @SerializedName("prirarix_dashboard_customer_login_explanation")
        public LocalizedText dashboardCustomerLoginExplanation;
        @SerializedName("prirarix_general_meeting_proxy_voting_non_resolution_number")
        public LocalizedText lorbeTiaProxyVotingNonResolutionNumber;
        @SerializedName("error_R0104")
        public LocalizedText errorR0104;
        @SerializedName("prirarix_fingerprint_too_many_times_title")
        public LocalizedText fingerprintTooManyTimesTitle;
        @SerializedName("prirarix_profile_security")
        public LocalizedText profileSecurity;
        @SerializedName("prirarix_dashboard_pess")
        public LocalizedText dashboardPess;
        @SerializedName("prirarix_more_global_stock")
        public LocalizedText moreGlobalStock;
        @SerializedName("prirarix_biometric_dialog_cancel")
        public LocalizedText biometricDialogCancel;
        @SerializedName("prirarix_dashboard_customer_login")
        public LocalizedText dashboardCustomerLogin;
        @SerializedName("prirarix_general_meeting_proxy_voting_all_resolution")
        public LocalizedText lorbeTiaProxyVotingAllResolution;
        @SerializedName("error_R0105")
        public LocalizedText errorR0105;
        @SerializedName("prirarix_fingerprint_success")
        public LocalizedText fingerprintSuccess;
        @SerializedName("prirarix_profile_logou_cancel")
        public LocalizedText profileLogouCancel;
        @SerializedName("prirarix_dashboard_research_report")
        public LocalizedText dashboardResearchReport;
        @SerializedName("prirarix_more_fund")
        public LocalizedText moreFund;
        @SerializedName("prirarix_biometric_dialog_activate")
        public LocalizedText biometricDialogActivate;
        @SerializedName("prirarix_dashboard_customer_registration")
        public LocalizedText dashboardCustomerRegistration;
        @SerializedName("prirarix_general_meeting_proxy_voting_partial_resolution")
        public LocalizedText lorbeTiaProxyVotingPartialResolution;
        @SerializedName("error_R0106")
        public LocalizedText errorR0106;
        /**
         * If the payload sends a number where a string is expected, for example {"en":5}, Gson's
         * string binding yields english "5". An object or array in that slot instead aborts the
         * whole parse, not just this entry.
         */
        @SerializedName("prirarix_please_select")
        public LocalizedText pleaseSelect;
        @SerializedName("prirarix_profile_logout")
        public LocalizedText profileLogout;
        @SerializedName("prirarix_international_title")
        public LocalizedText internationalTitle;
        @SerializedName("prirarix_more_bond")
        public LocalizedText moreBond;
        @SerializedName("prirarix_biometric_dialog_go_to_setting_ios")
        public LocalizedText biometricDialogGoToSettingIos;
        @SerializedName("prirarix_dashboard_member")
        public LocalizedText dashboardMember;
        @SerializedName("prirarix_general_meeting_proxy_voting_against")
        public LocalizedText lorbeTiaProxyVotingAgainst;
        @SerializedName("error_R0107")
        public LocalizedText errorR0107;
        @SerializedName("prirarix_register_general_thank")
        public LocalizedText registerGeneralThank;
        @SerializedName("prirarix_profile_logout_dialog_title")
        public LocalizedText profileLogoutDialogTitle;
        @SerializedName("prirarix_dashboard_inter_news")
        public LocalizedText dashboardInterNews;
        @SerializedName("prirarix_more_futures")
        public LocalizedText moreFutures;
        @SerializedName("prirarix_biometric_dialog_not_enrolled")
        public LocalizedText biometricDialogNotEnrolled;
        @SerializedName("prirarix_dashboard_member_login")
        public LocalizedText dashboardMemberLogin;
        @SerializedName("prirarix_general_meeting_proxy_voting_mandatory")
        public LocalizedText lorbeTiaProxyVotingMandatory;
        @SerializedName("error_R0108")
        public LocalizedText errorR0108;
        @SerializedName("prirarix_dashboard_customer_login_message")
        public LocalizedText dashboardCustomerLoginMessage;
        @SerializedName("prirarix_stock_property_format")
        public LocalizedText stockPropertyFormat;
        /**
         * Keys with similar wording are still independent. Each binds only its own key, and
         * nothing here links dashboardMenuGlobalStock to moreGlobalStock or copies text from one
         * to the other.
         */
        @SerializedName("prirarix_dashboard_menu_global_stock")
        public LocalizedText dashboardMenuGlobalStock;
        @SerializedName("prirarix_more_futures_eSunny")
        public LocalizedText moreFuturesESunny;
        @SerializedName("prirarix_forget_password_title")
        public LocalizedText forgetPasswordTitle;
        @SerializedName("prirarix_dashboard_member_registration")
        public LocalizedText dashboardMemberRegistration;
        @SerializedName("prirarix_general_meeting_submit")
        public LocalizedText lorbeTiaSubmit;
        @SerializedName("error_R0109")
        public LocalizedText errorR0109;
        @SerializedName("prirarix_stock_detail_message")
        public LocalizedText stockDetailMessage;
        @SerializedName("prirarix_register_become_member")
        public LocalizedText registerBecomeMember;
        @SerializedName("prirarix_dashboard_menu_global_fund")
        public LocalizedText dashboardMenuGlobalFund;
        @SerializedName("prirarix_more_ipo")
        public LocalizedText moreIpo;
        @SerializedName("prirarix_forget_password_hints")
        public LocalizedText forgetPasswordHints;
        @SerializedName("prirarix_dashboard_balance_error")
        public LocalizedText dashboardBalanceError;
        @SerializedName("prirarix_general_meeting_mandatory")
        public LocalizedText lorbeTiaMandatory;
        @SerializedName("error_R0110")
        public LocalizedText errorR0110;
        /**
         * The tandc_ keys are ordinary text entries. No agreement state is recorded here, because
         * the class holds only translations.
         */
        @SerializedName("prirarix_tandc_notice")
        public LocalizedText tandcNotice;
        @SerializedName("prirarix_register_wechat")
        public LocalizedText registerWechat;
        @SerializedName("prirarix_dashboard_menu_fund_transfer")
        public LocalizedText dashboardMenuFundTransfer;
        @SerializedName("prirarix_more_stock_option")
        public LocalizedText moreStockOption;
        @SerializedName("prirarix_forget_password_input_mobile_number")
        public LocalizedText forgetPasswordInputMobileNumber;
        @SerializedName("prirarix_dashboard_balance_error_confirm")
        public LocalizedText dashboardBalanceErrorConfirm;
        @SerializedName("prirarix_general_meeting_error_all_mandatory_field")
        public LocalizedText lorbeTiaErrorAllMandatoryField;
        /**
         * Declared far from error_R9999 yet bound the same way. Where a field sits in the class
         * has no effect on the value it receives.
         */
        @SerializedName("error_R9998")
        public LocalizedText errorR9998;
        @SerializedName("prirarix_tandc_privacy_policy")
        public LocalizedText tandcPrivacyPolicy;
        @SerializedName("prirarix_register_email")
        public LocalizedText registerEmail;
        @SerializedName("prirarix_dashboard_menu_edit_information")
        public LocalizedText dashboardMenuEditInformation;
        @SerializedName("prirarix_more_deposit")
        public LocalizedText moreDeposit;
        /**
         * The field is spelled Sms while the key ends in uppercase SMS. Gson matches only the key,
         * and exactly, so the field's casing is free but the annotation's is not.
         */
        @SerializedName("prirarix_forget_password_send_SMS")
        public LocalizedText forgetPasswordSendSms;
        @SerializedName("prirarix_general_meeting_history_meeting_date")
        public LocalizedText lorbeTiaHistoryMeetingDate;
        @SerializedName("prirarix_general_meeting_error_input_in_eng")
        public LocalizedText lorbeTiaErrorInputInEng;
        @SerializedName("prirarix_profile_guest")
        public LocalizedText profileGuest;
        @SerializedName("prirarix_tandc_risk_discloure_disclaimer")
        public LocalizedText tandcRiskDiscloureDisclaimer;
        @SerializedName("prirarix_register_phone")
        public LocalizedText registerPhone;
        @SerializedName("prirarix_dashboard_menu_open_account")
        public LocalizedText dashboardMenuOpenAccount;
        @SerializedName("prirarix_more_withdrawal")
        public LocalizedText moreWithdrawal;
        @SerializedName("prirarix_forget_password_input_email_address")
        public LocalizedText forgetPasswordInputEmailAddress;
        @SerializedName("prirarix_general_meeting_history_application_date")
        public LocalizedText lorbeTiaHistoryApplicationDate;
        @SerializedName("prirarix_general_meeting_stock_empty")
        public LocalizedText lorbeTiaStockEmpty;
        @SerializedName("prirarix_profile_settlement_date")
        public LocalizedText profileSettlementDate;
        @SerializedName("prirarix_tandc_cybersecurity_for_customer")
        public LocalizedText tandcCybersecurityForCustomer;
        @SerializedName("prirarix_register_email_login_username")
        public LocalizedText registerEmailLoginUsername;
        @SerializedName("prirarix_dashboard_menu_risk_assessment")
        public LocalizedText dashboardMenuRiskAssessment;
        @SerializedName("prirarix_more_bank_transfer")
        public LocalizedText moreBankTransfer;
        @SerializedName("prirarix_forget_password_send")
        public LocalizedText forgetPasswordSend;
        /**
         * Status labels such as this one and the pending and rejected keys are only strings. No
         * status value or enum is mapped from them here, so comparing against this text would
         * depend on the language in use.
         */
        @SerializedName("prirarix_general_meeting_history_status_complete")
        public LocalizedText lorbeTiaHistoryStatusComplete;
        @SerializedName("prirarix_general_meeting_error_type_empty")
        public LocalizedText lorbeTiaErrorTypeEmpty;
        @SerializedName("prirarix_general_meeting_thank_you_title")
        public LocalizedText lorbeTiaThankYouTitle;
        @SerializedName("prirarix_tandc_agree")
        public LocalizedText tandcAgree;
        /**
         * These last two entries bind like all the others. A new key can be added anywhere in the
         * class as a public LocalizedText field with its own unique annotation, because
         * declaration order has no effect.
         */
        @SerializedName("prirarix_transition_record_average_buy_price")
        public LocalizedText transitionRecordAverageBuyPrice;
        @SerializedName("prirarix_transition_record_average_sell_price")
        public LocalizedText transitionRecordAverageSellPrice;
    }
}
