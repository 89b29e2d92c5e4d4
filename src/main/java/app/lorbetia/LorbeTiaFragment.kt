/*
 * Runs a general meeting form made of a stock search field with its result list and five question
 * views: meeting type, date, shareholding right, attendance and proxy voting. setupViews builds
 * each question's options, wires the search listeners and stores the questions in questionViews in
 * that fixed order. The submit handler reads them back by index 0 to 4. It validates every answer
 * into ValidationResult entries and shows one message per question. When nothing is invalid and
 * the stock error is hidden, it builds an AttendShareHolderMeetingRequest and sends it through
 * PostLoginApi with this fragment as listener. The reply lands in onSuccess, onError or onFailure,
 * and a stock picked elsewhere arrives through onFragmentResult.
 */
package app.lorbetia

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.support.design.button.MaterialButton
import android.support.v7.widget.RecyclerView
import app.adapter.BaseFragment
import app.analytics.EventTracker
import app.form.listener.AddressTextWatcher
import app.form.listener.AuthorizerOptionClickListener
import app.form.listener.PartialResolutionOptionClickListener
import app.form.mode.LoadingType
import app.lorbetia.FormValidation.ValidationResult
import app.network.HandledFlag
import app.network.ResponseListener
import app.network.RetryPolicy
import a.a.a.w.request.RequestBuilder
import app.network.servicebao.PostLoginApi
import app.preference.SessionStore
import app.shareholder.meeting.request.AttendShareHolderMeetingRequest
import app.ui.dialog.common.DismissAction
import app.ui.dialog.common.GeneralDialog
import app.ui.registersuccess.RegisterSuccessFragment
import app.util.ViewUtils
import com.prirarix.servicebao.R
import com.prirarix.servicebao.common.SuccessImpl
import com.prirarix.servicebao.network.base.BaseAPIResponse
import com.prirarix.servicebao.network.response.GetStockListResponse
import com.prirarix.servicebao.widget.AppPickerView
import com.prirarix.servicebao.widget.AppToolbar
import com.prirarix.servicebao.widget.EditText
import com.prirarix.servicebao.widget.TextView
import com.prirarix.servicebao.widget.form.FormQuestionView
import com.prirarix.servicebao.widget.form.option.FormAuthorizerOption
import com.prirarix.servicebao.widget.form.option.FormDatePickerOption
import com.prirarix.servicebao.widget.form.option.FormEditTextOption
import com.prirarix.servicebao.widget.form.option.FormPartialResolutionOption
import com.prirarix.servicebao.widget.form.option.FormRadioOption
import com.prirarix.servicebao.widget.form.option.FormResolutionOption
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Implements ResponseListener so that the request sent on submit reports back here, matched by
 * TAG_ATTEND_SHARE_HOLDING.
 */
class LorbeTiaFragment : BaseFragment(), ResponseListener<BaseAPIResponse, String> {
    /**
     * Tag values stored on ivClear next to the icon they go with: searchHint with the search icon,
     * closeHint with the close icon, set in setupViews and updateSearchClearIcon.
     */
    @JvmField val searchHint = "Search"
    @JvmField val closeHint = "Close"
    /**
     * Filled by setupViews in the order type, date, right, attendance, proxy voting; the submit
     * handler relies on that order when it reads indices 0 to 4.
     */
    private val questionViews = arrayListOf<FormQuestionView>()
    /**
     * Set only by onFragmentResult. While it is null, submit falls back to the typed search text,
     * which must pass isValidRange.
     */
    @JvmField var selectedStock: GetStockListResponse.Stock? = null
    /**
     * Assigned in setupViews; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var stockAdapter:StockListAdapter

    override fun getLayoutId(): Int = R.layout.fragment_general_meeting_form

    // Views of fragment_general_meeting_form, looked up by id (the Java listeners use findCachedView too).
    fun findCachedView(id: Int): View? = view?.findViewById(id)
    /**
     * Each getter looks the view up again on every access and gives null while the fragment has no
     * view, so callers use safe calls.
     */
    private val toolbar get() = findCachedView(R.id.toolbar) as AppToolbar?
    private val tvMandatory get() = findCachedView(R.id.tvMandatory) as TextView?
    private val btnSubmit get() = findCachedView(R.id.btnSubmit) as MaterialButton?
    private val ly_loading get() = findCachedView(R.id.ly_loading) as View
    /**
     * Unlike ly_loading, this cast is nullable, so a missing form container is skipped instead of
     * throwing.
     */
    private val sv_stocks get() = findCachedView(R.id.sv_stocks) as View?
    private val ivClear get() = findCachedView(R.id.ivClear) as ImageView?
    private val etSearch get() = findCachedView(R.id.etSearch) as EditText?
    private val rvStocks get() = findCachedView(R.id.rvStocks) as RecyclerView?
    private val tvStockError get() = findCachedView(R.id.tvStockError) as TextView?
    private val viewMeetingType get() = findCachedView(R.id.viewMeetingType) as FormQuestionView
    /**
     * The question getters cast to non-null types, so reading one before the view exists throws
     * instead of returning null.
     */
    private val viewMeetingDate get() = findCachedView(R.id.viewMeetingDate) as FormQuestionView
    private val viewMeetingRight get() = findCachedView(R.id.viewMeetingRight) as FormQuestionView
    private val viewMeetingAttendance get() = findCachedView(R.id.viewMeetingAttendance) as FormQuestionView
    private val viewMeetingProxyVoting get() = findCachedView(R.id.viewMeetingProxyVoting) as FormQuestionView

    /**
     * Texts are set from string keys that the widgets resolve themselves; the button goes through
     * ViewUtils because MaterialButton has no key setter here.
     */
    fun setupTexts() {
        toolbar?.setTitleKey("prirarix_general_meeting_title")
        tvMandatory?.setTextFromKey("prirarix_general_meeting_mandatory")
        btnSubmit?.let { ViewUtils.setButtonTextFromKey(it, "prirarix_general_meeting_submit") }
    }

    /**
     * Shows the loading view and hides the form, builds everything synchronously, and then
     * reverses both at the end of the same call.
     */
    override fun setupViews() {
        setupTexts()
        ViewUtils.makeVisible(ly_loading)//show loading
        sv_stocks?.let { ViewUtils.makeGone(it) }//hide form
        // The starting icon and tag match what updateSearchClearIcon sets for an empty field.
        ivClear?.setImageResource(R.drawable.search)
        ivClear?.tag = searchHint

        etSearch?.let { editText ->
            editText.setHintByKey("prirarix_general_meeting_search")
            // Four listeners share the same EditText; the listeners that take this fragment call
            // back into onStockChanged and onSearchDone.
            editText.setOnTouchListener(EditTextTouchListener(editText))
            editText.setOnEditorActionListener(SearchEditorActionListener(editText,this))
            editText.onFocusChangeListener = SearchFocusListener(editText,this)
            editText.addTextChangedListener(SearchTextWatcher(editText,this))
        }
        ivClear?.setOnClickListener(SearchClickListener(this))

        // The adapter starts with an empty list; rvStocks may be null, and the adapter receives it
        // as it is.
        stockAdapter = StockListAdapter(emptyList(), rvStocks)
        stockAdapter.onItemClickListener = StockItemClickListener(this)
        rvStocks?.let { ViewUtils.initVerticalLayout(it, stockAdapter, true) }

        viewMeetingType?.apply {
            setTexts(
                "prirarix_general_meeting_type",
                "prirarix_general_meeting_type_remark"
            )
            // Four radio options plus one free-text option keyed "OTHER". The submit handler
            // checks the text of the "OTHER" entry and copies it into the meeting detail.
            addOptions(
                arrayOf(
                    FormRadioOption.createOption(
                        context,
                        "prirarix_general_meeting_type_agm",
                        "AGM"
                    ),
                    FormRadioOption.createOption(
                        context,
                        "prirarix_general_meeting_type_sgm",
                        "SGM"
                    ),
                    FormRadioOption.createOption(
                        context,
                        "prirarix_general_meeting_type_egm",
                        "EGM"
                    ),
                    FormRadioOption.createOption(
                        context,
                        "prirarix_general_meeting_type_court_meeting",
                        "CM"
                    ),
                    FormEditTextOption.createOption(
                        context,
                        "prirarix_general_meeting_type_other",
                        "prirarix_general_meeting_type_other_hint",
                        "OTHER", false
                    )
                ),
                false
            )
        }
        // Index 0, read as questionViews[0] on submit.
        questionViews.add(viewMeetingType)

        viewMeetingDate?.apply {
            setTexts(
                "prirarix_general_meeting_date",
                "prirarix_general_meeting_date_remark"
            )
            // A single date picker whose value is read with getDateValue on submit, where null
            // means no date was chosen.
            addOptions(arrayOf(FormDatePickerOption(context, null)), true)
        }
        questionViews.add(viewMeetingDate)

        viewMeetingRight?.apply {
            setTexts(
                "prirarix_general_meeting_right",
                "prirarix_general_meeting_right_remark"
            )
            // Keys "A" and "P". The "P" option carries typed text that submit requires to be
            // non-empty and later parses with toIntOrNull.
            addOptions(
                arrayOf(
                    FormRadioOption.createOption(
                        context,
                        "prirarix_general_meeting_right_all_share_holding",
                        "A"
                    ),
                    FormEditTextOption.createOption(
                        context,
                        "prirarix_general_meeting_right_partial_share_holding",
                        "prirarix_general_meeting_right_partial_share_holding_hint",
                        "P",
                        true
                    )
                ),
                true
            )
        }
        questionViews.add(viewMeetingRight)

        viewMeetingAttendance?.apply {
            setTexts("prirarix_general_meeting_attendance")
            // Keys "S", "A" and "N". Options "S" and "A" pass true to updateProxyVotingTitle in
            // their first callback and false in their second, and "N" does the reverse. The proxy
            // voting title therefore tracks the same rule that decides on submit whether proxy
            // voting is required.
            addOptions(arrayOf(FormRadioOption.createOption(
                context,
                "prirarix_general_meeting_attendance_account_holder",
                "S",
                { updateProxyVotingTitle(true) },
                { updateProxyVotingTitle(false) }
            ), FormAuthorizerOption(context, null).apply {
                // The key returned as first by getFirstOptionData; its second is JSON text from
                // which submit reads "NAME", "GENDER" and "ADDRESS".
                key = "A"
                findViewById<TextView>(R.id.tvOptionTitle)
                    ?.setTextFromKey("prirarix_general_meeting_attendance_authorized_person")
                findViewById<TextView>(R.id.tvOptionTitleHint)
                    ?.setTextFromKey("prirarix_general_meeting_attendance_authorized_person_hint")
                // The tick image is disabled on this option, as on the partial resolution option
                // below.
                findViewById<ImageView>(R.id.ivOptionTick)?.isEnabled = false
                findViewById<EditText>(R.id.etName)?.setHintByKey("prirarix_general_meeting_attendance_name")
                // Two gender keys, with 0 as the last argument to setupPicker.
                findViewById<AppPickerView>(R.id.genderPicker)?.setupPicker(
                    "prirarix_general_meeting_attendance_gender",
                    arrayListOf(
                        "prirarix_general_meeting_attendance_gender_male",
                        "prirarix_general_meeting_attendance_gender_female"
                    ),
                    0
                )
                findViewById<TextView>(R.id.tvAddressHint)?.setTextFromKey("prirarix_general_meeting_address_optional")
                findViewById<EditText>(R.id.etAddress)?.setHintByKey("prirarix_general_meeting_attendance_address")
                // The address watcher receives this option, not the fragment.
                findViewById<EditText>(R.id.etAddress)?.addTextChangedListener(AddressTextWatcher(this))
                setOnClickListener(
                    AuthorizerOptionClickListener(
                        this,
                        { updateProxyVotingTitle(true) },
                        { updateProxyVotingTitle(false) }
                    )
                )
            }, FormRadioOption.createOption(
                context,
                "prirarix_general_meeting_attendance_proxy",
                "N",
                { updateProxyVotingTitle(false) },
                { updateProxyVotingTitle(true) }
            )), true)
        }
        questionViews.add(viewMeetingAttendance)

        viewMeetingProxyVoting?.apply {
            setTexts("prirarix_general_meeting_proxy_voting")
            // Option keys "A", "D" and "P". Only "P" has input fields, and its two resolution
            // numbers are read on submit from the JSON keys used below.
            addOptions(arrayOf(FormResolutionOption.create(
                context,
                "A"
            ), FormResolutionOption.create(
                context,
                "D"
            ), FormPartialResolutionOption(context, null).apply {
                key = "P"
                findViewById<TextView>(R.id.tvOptionTitle)
                    ?.setTextFromKey("prirarix_general_meeting_proxy_voting_partial_resolution")
                findViewById<EditText>(R.id.etPartialAgreeResolutionCode)
                    ?.setHintByKey("prirarix_general_meeting_proxy_voting_resolution_number")
                findViewById<EditText>(R.id.etPartialDisagreeResolutionCode)
                    ?.setHintByKey("prirarix_general_meeting_proxy_voting_non_resolution_number")
                findViewById<ImageView>(R.id.ivOptionTick)?.isEnabled = false
                // Both callbacks are empty, so choosing or leaving the partial option does not
                // change any title.
                setOnClickListener(PartialResolutionOptionClickListener(this, {}, {}))
            }), true)
        }
        questionViews.add(viewMeetingProxyVoting)

        btnSubmit?.setOnClickListener {
            //check view validation
            updateStockError()
            val validationResultList = arrayListOf<ValidationResult>()

            val meetingType = questionViews[0]
            // ifEmpty { null } turns an empty list into null, so "nothing chosen" yields the same
            // error whether the view returns null or an empty list.
            val meetingTypeData = meetingType.getOptionDataList()?.ifEmpty { null }
            var questionResultList = arrayListOf<ValidationResult>()
            questionResultList.add(
                ValidationResult(
                    meetingType,
                    meetingTypeData == null,
                    "prirarix_general_meeting_error_type_empty"
                )
            )
            // Only an "OTHER" entry whose text is present but empty adds the second error; a null
            // text adds nothing.
            meetingTypeData?.let { options ->
                options.forEach { pair ->
                    if (pair.first == "OTHER") {
                        pair.second?.let { data ->
                            if (data.isEmpty()) {
                                questionResultList.add(
                                    ValidationResult(
                                        meetingType,
                                        true,
                                        "prirarix_general_meeting_error_indicate_type"
                                    )
                                )
                            }
                        }
                    }
                }
            }
            validationResultList.addAll(questionResultList)

            val meetingDate = questionViews[1]
            // A null date is the only case that fails here.
            val meetingDateData = meetingDate.getDateValue()
            validationResultList.addAll(
                arrayListOf(
                    ValidationResult(
                        meetingDate,
                        meetingDateData == null,
                        "prirarix_general_meeting_error_date_empty"
                    )
                )
            )

            val meetingRight = questionViews[2]
            questionResultList = arrayListOf()
            // A null first option means no right was chosen.
            val meetingRightData = meetingRight.getFirstOptionData()
            questionResultList.add(
                ValidationResult(
                    meetingRight,
                    meetingRightData == null,
                    "prirarix_general_meeting_error_holding"
                )
            )
            meetingRightData?.let { option ->
                if (option.first == "P") {
                    // For "P", both null and "" fail, so an unfilled shareholding count is
                    // reported separately from a missing choice.
                    if (option.second.isNullOrEmpty()) {
                        questionResultList.add(
                            ValidationResult(
                                meetingRight,
                                true,
                                "prirarix_general_meeting_error_share_holding_empty"
                            )
                        )
                    }
                }
            }
            validationResultList.addAll(questionResultList)

            val meetingAttendance = questionViews[3]
            questionResultList = arrayListOf()
            val meetingAttendanceData = meetingAttendance.getFirstOptionData()
            questionResultList.add(
                ValidationResult(
                    meetingAttendance,
                    meetingAttendanceData == null,
                    "prirarix_general_meeting_error_attendee"
                )
            )
            meetingAttendanceData?.let {
                if (it.first == "A") {
                    // For the authorized-person option, the option data is JSON and each field is
                    // checked separately.
                    val info = it.second.parseJsonObject()
                    if (info.getJsonString("NAME").isNullOrEmpty()) {
                        questionResultList.add(
                            ValidationResult(
                                meetingAttendance,
                                true,
                                "prirarix_general_meeting_error_name_empty"
                            )
                        )
                    } else {
                        // the name needs at least one English letter and only English letters, slashes, spaces, commas or dots at the start
                        val patten = Pattern.compile("^(?=.*[a-zA-Z])[A-Za-z\\\\\\/\\s,.].*$")
                        // The !! is reached only in the else branch, where NAME is already known
                        // to be non-empty. For example, "Abc, D" matches, while "123 Abc" fails
                        // because the first character must be a letter, slash, backslash, space,
                        // comma or dot.
                        if (!patten.matcher((info.getJsonString("NAME")!!)).matches()){
                            questionResultList.add(
                                ValidationResult(
                                    meetingAttendance,
                                    true,
                                    "prirarix_general_meeting_error_input_in_eng"
                                )
                            )
                        }
                    }
                    // Gender is checked independently of the name, so both results can be invalid
                    // at once.
                    if (info.getJsonString("GENDER").isNullOrEmpty()) {
                        questionResultList.add(
                            ValidationResult(
                                meetingAttendance,
                                true,
                                "prirarix_general_meeting_error_gender_empty"
                            )
                        )
                    }
                }
            }
            validationResultList.addAll(questionResultList)

            val meetingProxyVoting = questionViews[4]
            questionResultList = arrayListOf()
            val meetingProxyVotingData = meetingProxyVoting.getFirstOptionData()
            val attendance = questionViews[3].getFirstOptionData()
            // Proxy voting is required only when attendance is neither "S" nor "A", which is the
            // case where updateProxyVotingTitle shows the non-optional title. With no attendance
            // chosen, null differs from both, so proxy voting is required too.
            if (attendance?.first != "S" && questionViews[3].getFirstOptionData()?.first != "A") {
                    questionResultList.add(
                        ValidationResult(
                            meetingProxyVoting,
                            meetingProxyVotingData == null,
                            "prirarix_general_meeting_error_proxy_voting"
                        )
                    )
                val resolutionCode = meetingProxyVotingData?.second.parseJsonObject()
                // For "P", the error appears only when both resolution numbers are empty; one
                // filled number is enough.
                if (meetingProxyVotingData?.first == "P" && (resolutionCode.getJsonString("JSON_KEY_PARTIAL_AGREE_RESOLUTION_NUMBER").isNullOrEmpty()
                            && resolutionCode.getJsonString("JSON_KEY_PARITAL_DISAGREE_RESOLUTION_NUMBER").isNullOrEmpty())) {
                        questionResultList.add(
                            ValidationResult(
                                meetingProxyVoting,
                                true,
                                "prirarix_general_meeting_error_resolution_number_empty"
                            )
                        )
                }
                }
            validationResultList.addAll(questionResultList)
            
            // Every error view is hidden before the new results are applied, so messages from an
            // earlier submit do not linger.
            questionViews.forEach { view ->
                view.findViewById<TextView>(R.id.errorView)?.let {  ViewUtils.makeGone(it) }
            }
            var errorHandled = true
            // A message is shown only while that question's error view is still gone, so each
            // question shows just its first invalid result. For example, with "A" chosen and both
            // name and gender empty, only the name message appears until the name is filled.
            validationResultList.forEach { validationResult ->
                if (validationResult.isInvalid){
                    if (validationResult.formQuestionView?.findViewById<TextView>(R.id.errorView)
                            ?.let { with(ViewUtils) { it.isGone() } } == true) {
                        errorHandled = false
                        validationResult.errorMessageKey?.let {
                            validationResult.formQuestionView?.findViewById<TextView>(R.id.errorView)?.let { errorView->
                                ViewUtils.makeVisible(errorView)
                                errorView.setTextFromKey(it)
                            }
                        }
                    }
                }
            }

            // Sending needs both a clean validation pass and a hidden stock error from
            // updateStockError.
            if (errorHandled && tvStockError?.visibility != View.VISIBLE) {
                // construct request body
                val stock = selectedStock
                val searchText = etSearch?.text?.toString()
                // Meeting types are joined with joinToString's default ", " separator, so a list
                // of "AGM" and "OTHER" becomes "AGM, OTHER", which the "OTHER" check below looks
                // for.
                val attendShareHolderMeetingRequest = AttendShareHolderMeetingRequest(
                    questionViews[0].getOptionDataList()?.ifEmpty { null }
                        ?.map { it.first }?.joinToString(),
                    questionViews[1].getDateValue() ?.let {
                        // Date(it) treats the picker value as epoch milliseconds. The pattern has
                        // no zone, so the text is in the device's default time zone; 0 with a UTC
                        // zone gives "1970-01-01T00:00:00".
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
                        val date = Date(it)
                        simpleDateFormat.format(date)
                    },
                    questionViews[2].getFirstOptionData()?.first,
                    questionViews[3].getFirstOptionData()?.first,
                    questionViews[4].getFirstOptionData()?.first).apply {

                    // With no stock picked from search, the typed text is split at the first "-"
                    // into code and name, for example "00005 - NAME" gives code "00005" and name
                    // "NAME". This relies on isValidRange having accepted the text.
                    if (stock == null) {
                        if (searchText.isValidRange()) {
                            val stockInfo = searchText?.split("-", limit = 2)
                            setStockCode(stockInfo?.get(0)?.trim())
                            setStockName(stockInfo?.get(1)?.trim())
                        }
                    } else {
                        // A picked stock takes priority over whatever text is in the field, and
                        // its code and name are trimmed.
                        setStockCode(stock.stockCode.trim())
                        setStockName(stock.stockName.trim())
                    }

                    if (this.meetingType?.contains("OTHER") == true){
                       // The meeting detail is the text of the first "OTHER" entry.
                       val otherData =  questionViews[0].getOptionDataList()?.ifEmpty { null }?.filter { it.first == "OTHER" }?.get(0)
                        setMeetingDetail(otherData?.second)
                    }
                    if (rights == "P") {
                        // toIntOrNull gives null for text that is not a plain integer or does not
                        // fit in an Int, so "1,000" sends a null share count.
                        setNumberOfShares(
                            questionViews[2].getFirstOptionData()?.second?.toIntOrNull())
                    }
                    if (attendanceChoice == "A") {
                        // The authorizer fields come from the same JSON that was validated above;
                        // ADDRESS was never checked and may be empty.
                        val authorizerName = questionViews[3].getFirstOptionData()?.second.parseJsonObject()
                        setAuthorizerName(authorizerName.getJsonString("NAME"))
                        setAuthorizerGender(authorizerName.getJsonString("GENDER"))
                        setAuthorizerAddress(authorizerName.getJsonString("ADDRESS"))
                    }
                    val otcPenResolution = questionViews[4].getFirstOptionData()?.second.parseJsonObject()
                    // Anything other than "P" counts as all resolutions, including no choice at
                    // all, since null != "P".
                    isAllResolution = questionViews[4].getFirstOptionData()?.first != "P"
                    if (isAllResolution != true) {
                        setResolutionNumber(otcPenResolution.getJsonString(
                            "JSON_KEY_PARTIAL_AGREE_RESOLUTION_NUMBER"
                        ))
                        setNonResolutionNumber(otcPenResolution.getJsonString(
                            "JSON_KEY_PARITAL_DISAGREE_RESOLUTION_NUMBER"
                        ))
                    }
                }

                // make it api call
                PostLoginApi().apply {
                    // The customer name comes from the session store at send time, not from the
                    // form.
                    attendShareHolderMeetingRequest.setCusName(SessionStore.getInstance().customerAccount.name)
                    // Builds the authenticated header map and parameters that the service call
                    // below takes apart.
                    val builtRequest = RequestBuilder().apply {
                        addAuthHeader()
                        addParams(attendShareHolderMeetingRequest)
                    }.build()
                    // The tag routes the reply to onSuccess, onError or onFailure.
                    // LoadingType.MASK_LOADING and RetryPolicy.AUTO_RETRY_WITH_DIALOG are passed
                    // to sendRequest, which decides how loading and retries behave.
                    serviceHolder.sendRequest(
                        serviceHolder.service.postAttendShareHolderMeeting(
                            builtRequest.headerMap,
                            builtRequest.params
                        ), this@LorbeTiaFragment, TAG_ATTEND_SHARE_HOLDING, LoadingType.MASK_LOADING, RetryPolicy.AUTO_RETRY_WITH_DIALOG
                    )
                }
            } else {
                // show error
                GeneralDialog(
                    context,
                    "prirarix_register_error_dialog_title",
                    false,
                    GeneralDialog.Companion.createAction(DismissAction.INSTANCE), null
                ).show()
            }
        }

        // Reached at the end of setupViews, once every option and listener is in place.
        ViewUtils.makeGone(ly_loading)//hide loading
        sv_stocks?.let { ViewUtils.makeVisible(it) }//show form
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only the attend request's tag is handled. It logs an event for the user, passes the success
     * texts as a parcelable under "SUCCESS_IMPL_KEY" and pushes the success page, whose continue
     * action is ReturnToMeetingHistoryAction.
     */
    override fun onSuccess(item: BaseAPIResponse, tag: String, feedBack: HandledFlag) {
        if (tag == TAG_ATTEND_SHARE_HOLDING) {
            EventTracker.instance.trackEventWithUser(
                "Add new Proxy request",
                null, setOf(EventTracker.TrackingField.ID_BY_USERID), false
            )
            // go to success page
            val successImpl = SuccessImpl(
            "prirarix_more_general_meeting",
            "prirarix_general_meeting_thank_you_title",
            "prirarix_general_meeting_result_detail",
            "prirarix_general_meeting_result_home"
            )
            val successFragment = RegisterSuccessFragment()
            successFragment.arguments = Bundle().apply {
                putParcelable("SUCCESS_IMPL_KEY", successImpl)
            }
            successFragment.onContinueClick = ReturnToMeetingHistoryAction(this)
            pushFragment(successFragment)
        }
    }

    override fun onError(
        item: BaseAPIResponse,
        tag: String,
        feedBack: HandledFlag
    ) {
        // Any error response shows a dialog built from the response, whatever the tag.
        GeneralDialog.Companion.fromResponse(context, item).show()
    }

    override fun onFailure(t: Throwable, tag: String, feedBack: HandledFlag) {
        // A transport failure shows a dialog built from the thrown exception.
        GeneralDialog.Companion.fromThrowable(context, t).show()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Only a successful result for REQUEST_CODE_SEARCH is used; other results leave
        // selectedStock unchanged.
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == Activity.RESULT_OK){
            // The stock arrives under the "STOCK_NAME" key. The field then shows "code - name",
            // the same shape that submit splits at the first "-" when no stock is selected.
            selectedStock = data?.getParcelable("STOCK_NAME")
            etSearch?.let { editText ->
                editText.setText(selectedStock?.let {
                    "${it.stockCode} - ${it.stockName}" })
            }
        }
    }

    /**
     * Passing true switches the proxy voting title to the optional wording, matching the
     * attendance choices for which submit skips proxy voting checks.
     */
    private fun updateProxyVotingTitle(isAllShareHoldingSelected: Boolean) {
        viewMeetingProxyVoting?.findViewById<TextView>(R.id.tvQuestionTitle)?.apply {
            if (isAllShareHoldingSelected) setTextFromKey("prirarix_general_meeting_proxy_voting_optional")
            else setTextFromKey("prirarix_general_meeting_proxy_voting")
        }
    }

    fun updateSearchClearIcon(){
        // let runs even when the text is null; null and empty both show the search icon with
        // searchHint, and any text shows the close icon with closeHint.
        etSearch?.text?.toString().let {
            if (it.isNullOrEmpty()){
                ivClear?.setImageResource(R.drawable.search)
                ivClear?.tag = searchHint
            }else{
                ivClear?.setImageResource(R.drawable.blue_close_icon)
                ivClear?.tag = closeHint
            }
        }
    }

    // Called by the search listeners after a stock was picked or the field lost focus: the icon
    // follows the text now in the field.
    fun onStockChanged() {
        // The icon tracks the field's current text, whether that was typed or set from a picked
        // stock.
        updateSearchClearIcon()
    }

    // Called by the search listeners when the search ends (IME action or focus lost).
    fun onSearchDone() {
        // Does nothing while the fragment has no context.
        context?.let { ViewUtils.hideKeyboard(it, view) }
    }

    private fun updateStockError() {
        // An empty field always shows the error.
        if (etSearch?.text.isNullOrEmpty()) {
            tvStockError?.setTextFromKey("prirarix_general_meeting_error_search_hint")
            tvStockError?.let { ViewUtils.makeVisible(it) }
        } else {
            // Non-empty text passes if a stock was picked or if the text itself passes
            // isValidRange; otherwise the same message is shown.
            if (selectedStock == null &&
                !etSearch?.text?.toString().isValidRange()
            ){
                tvStockError?.setTextFromKey("prirarix_general_meeting_error_search_hint")
                tvStockError?.let { ViewUtils.makeVisible(it) }
            }else {
                tvStockError?.let { ViewUtils.makeGone(it) }
            }
        }
    }

    companion object {
        /**
         * Matched in onFragmentResult; TAG_ATTEND_SHARE_HOLDING is shared between sendRequest and
         * onSuccess.
         */
        const val REQUEST_CODE_SEARCH = 102
        const val TAG_ATTEND_SHARE_HOLDING = "TAG_ATTEND_SHARE_HOLDING"

    }
}
