/*
 * Runs the member login tab, a single screen that switches between wechat, email and phone login,
 * collects credentials and reacts to the outcome. adjustSoftInput builds the LoginController and
 * HomeWrapper and makes this fragment the controller's flow and error listener. Every later use of
 * either helper throws until that has run. setupViews labels the fields and attaches
 * MemberLoginClickListener codes 0 to 4, then clicks the email icon so the screen opens in email
 * mode. The selected flags on the three icons hold the chosen login type. On success, onResult
 * tracks the login and refreshes the home data, then posts LoginResultEvent(true). onError shows
 * the message in a GeneralDialog.
 */
package app.login.ui;

import app.adapter.BaseFragment;
import app.member.register.ResetPasswordFragment;
import app.analytics.EventTracker;
import app.dashboard.state.DashboardStep;
import app.dashboard.HomeWrapper;
import app.util.ViewUtils;
import app.fingerprint.auth.AuthCallback;
import app.fingerprint.auth.LoginController;
import app.fingerprint.auth.LoginErrorListener;
import app.fingerprint.auth.LoginRequestTag;
import app.ui.dialog.common.GeneralDialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.model.OTPCategory;
import com.prirarix.servicebao.login.SocialImageView;
import com.prirarix.servicebao.widget.AppSpinnerView;
import com.prirarix.servicebao.widget.EditText;
import com.prirarix.servicebao.widget.EditTextView;
import com.prirarix.servicebao.widget.MobileNumberInputView;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

public final class MemberLoginFragment extends BaseFragment implements AuthCallback, LoginErrorListener {
    /**
     * Created in adjustSoftInput and read through getLoginWrapper, which throws while it is still
     * null.
     */
    public LoginController loginWrapper;
    /**
     * Created in adjustSoftInput; onResult throws an uninitialized-property exception if it is
     * still null.
     */
    public HomeWrapper homeWrapper;

    /**
     * Maps view ids to views for findCachedView. onDestroyView and clearCachedViews clear it so
     * that no views from a destroyed hierarchy are returned.
     */
    public HashMap viewCache;

    /**
     * Static so that MemberLoginClickListener can call it with the fragment. Clicking an icon that
     * is already selected skips the reset, but the visibility update below still runs.
     */
    public static final void onLoginTypeClick(MemberLoginFragment fragment, View view) {
        Objects.requireNonNull(fragment);
        // All three icons are cleared before the clicked one is selected, so afterwards exactly
        // one login type is selected.
        if (!view.isSelected()) {
            SocialImageView wechatView = (SocialImageView) fragment.findCachedView(R.id.wechat_view);
            Intrinsics.checkExpressionValueIsNotNull(wechatView, "wechat_view");
            wechatView.setSelected(false);
            SocialImageView emailView = (SocialImageView) fragment.findCachedView(R.id.email_view);
            Intrinsics.checkExpressionValueIsNotNull(emailView, "email_view");
            emailView.setSelected(false);
            SocialImageView phoneView = (SocialImageView) fragment.findCachedView(R.id.phone_view);
            Intrinsics.checkExpressionValueIsNotNull(phoneView, "phone_view");
            phoneView.setSelected(false);
            view.setSelected(true);
        }
        // Visibility follows the clicked icon. Wechat hides the whole form, email shows the
        // account field in place of the mobile input, and phone does the reverse.
        if (Intrinsics.areEqual(view, (SocialImageView) fragment.findCachedView(R.id.wechat_view))) {
            // setFieldsVisible(false) also hides the mobile input, so no input is left showing in
            // wechat mode.
            fragment.setFieldsVisible(false);
        } else if (Intrinsics.areEqual(view, (SocialImageView) fragment.findCachedView(R.id.email_view))) {
            // setFieldsVisible(true) never touches the mobile input, so each form mode sets the
            // mobile input and the account field itself right after.
            fragment.setFieldsVisible(true);
            MobileNumberInputView mobileView = (MobileNumberInputView) fragment.findCachedView(R.id.viewMobileNumber);
            if (mobileView != null) {
                ViewUtils.INSTANCE.makeGone(mobileView);
            }
            EditTextView accountView = (EditTextView) fragment.findCachedView(R.id.member_account_view);
            if (accountView != null) {
                ViewUtils.INSTANCE.makeVisible(accountView);
            }
        } else if (Intrinsics.areEqual(view, (SocialImageView) fragment.findCachedView(R.id.phone_view))) {
            fragment.setFieldsVisible(true);
            MobileNumberInputView mobileView = (MobileNumberInputView) fragment.findCachedView(R.id.viewMobileNumber);
            if (mobileView != null) {
                ViewUtils.INSTANCE.makeVisible(mobileView);
            }
            EditTextView accountView = (EditTextView) fragment.findCachedView(R.id.member_account_view);
            if (accountView != null) {
                ViewUtils.INSTANCE.makeGone(accountView);
            }
        }
    }

    /**
     * The order below matters: the final email click depends on the listeners and labels being in
     * place first.
     */
    @Override
    public void setupViews() {

        EditTextView passwordView = (EditTextView) this.findCachedView(R.id.member_password_view);
        // The password field gets its PASSWORD type before its editor action and hint are set.
        passwordView.setType(EditTextView.InputType.PASSWORD);
        EditTextView passwordInput = (EditTextView) this.findCachedView(R.id.member_password_view);
        Intrinsics.checkExpressionValueIsNotNull(passwordInput, "member_password_view");
        ((EditText) passwordInput.findCachedView(R.id.item_edittext)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Returning true for Done consumes the action, so the keyboard's default handling
                // does not also run. Other actions return false and keep their default behaviour.
                boolean handled = false;
                // EditorInfo.IME_ACTION_DONE submits the login form
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handled = true;
                    ((com.prirarix.servicebao.widget.TextView) MemberLoginFragment.this.findCachedView(R.id.login_view)).performClick();
                }

                return handled;
            }
        });
        EditTextView accountView = (EditTextView) this.findCachedView(R.id.member_account_view);
        if (accountView != null) {
            // Hints and labels come from language keys rather than literal text.
            accountView.setFormattedHint("prirarix_member_login_email");
        }

        // The account icon shows the email image, matching the email input type set just below.
        accountView = (EditTextView) this.findCachedView(R.id.member_account_view);
        if (accountView != null) {
            ((ImageView) accountView.findCachedView(R.id.item_icon)).setImageResource(R.drawable.member_login_email);
        }

        EditTextView accountInput = (EditTextView) this.findCachedView(R.id.member_account_view);
        Intrinsics.checkExpressionValueIsNotNull(accountInput, "member_account_view");
        // The editable field sits inside the EditTextView and is found through that view's own
        // cache.
        EditText accountText = (EditText) accountInput.findCachedView(R.id.item_edittext);
        Intrinsics.checkExpressionValueIsNotNull(accountText, "member_account_view.item_edittext");
        // email address input
        accountText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        MobileNumberInputView mobileView = (MobileNumberInputView) this.findCachedView(R.id.viewMobileNumber);
        if (mobileView != null) {
            // The phone field is found through MobileNumberInputView's own cache, and a missing
            // field is skipped.
            EditText phoneText = (EditText) mobileView.findCachedView(R.id.etPhoneNumber);
            if (phoneText != null) {
                // numeric password input, shown in plain text
                phoneText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                phoneText.setTransformationMethod(null);
            }
        }

        ((EditTextView) this.findCachedView(R.id.member_password_view)).setFormattedHint("prirarix_member_login_password");
        com.prirarix.servicebao.widget.TextView labelView = (com.prirarix.servicebao.widget.TextView) this.findCachedView(R.id.member_forget_password_view);
        if (labelView != null) {
            labelView.setHtmlTextWithKeyString("prirarix_member_login_forget_password_an");
        }

        labelView = (com.prirarix.servicebao.widget.TextView) this.findCachedView(R.id.login_view);
        if (labelView != null) {
            labelView.setTextFromKey("prirarix_member_login_login");
        }

        labelView = (com.prirarix.servicebao.widget.TextView) this.findCachedView(R.id.reg_view);
        if (labelView != null) {
            labelView.setTextFromKey("prirarix_member_login_member_registration");
        }

        // LOGIN_SOURCE is optional; without arguments the step is null.
        Bundle arguments = this.getArguments();
        Serializable loginSource;
        if (arguments != null) {
            loginSource = arguments.getSerializable("LOGIN_SOURCE");
        } else {
            loginSource = null;
        }

        DashboardStep step = (DashboardStep) loginSource;
        ((SocialImageView) this.findCachedView(R.id.wechat_view)).setOnClickListener(new MemberLoginClickListener(0, this));
        ((SocialImageView) this.findCachedView(R.id.email_view)).setOnClickListener(new MemberLoginClickListener(1, this));
        ((SocialImageView) this.findCachedView(R.id.phone_view)).setOnClickListener(new MemberLoginClickListener(2, this));
        ((com.prirarix.servicebao.widget.TextView) this.findCachedView(R.id.reg_view)).setOnClickListener(new MemberLoginClickListener(3, this));
        ((com.prirarix.servicebao.widget.TextView) this.findCachedView(R.id.login_view)).setOnClickListener(new MemberLoginClickListener(4, this));
        MobileNumberInputView mobileInput = (MobileNumberInputView) this.findCachedView(R.id.viewMobileNumber);
        if (mobileInput != null) {
            mobileInput.setHintWithKey("prirarix_member_login_phone");
            // The spinner style is applied first, so the transparent background set below is the
            // last background applied.
            mobileInput.applySpinnerStyle();
            AppSpinnerView spinnerView = (AppSpinnerView) mobileInput.findCachedView(R.id.spCode);
            if (spinnerView != null) {
                // The spinner is two levels down, an AppSpinnerView inside the
                // MobileNumberInputView, and each level uses its own cached lookup.
                Spinner spinner = (Spinner) spinnerView.getCachedView(R.id.viewSpinner);
                if (spinner != null) {
                    spinner.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

        TextView forgetPasswordView = (TextView) this.findCachedView(R.id.member_forget_password_view);
        if (forgetPasswordView != null) {
            // The cache returns the same view as forgetPasswordView, so both names refer to one
            // label.
            TextView forgetPasswordLabel = (TextView) this.findCachedView(R.id.member_forget_password_view);
            Intrinsics.checkExpressionValueIsNotNull(forgetPasswordLabel, "member_forget_password_view");
            CharSequence text = forgetPasswordLabel.getText();
            UnderlineSpan underlineSpan = new UnderlineSpan();
            SpannableString underlined = new SpannableString(text);
            // The underline covers the whole current text, which was set from the forget-password
            // key above, so this step must come after that text is set.
            underlined.setSpan(underlineSpan, 0, underlined.length(), 0);
            forgetPasswordLabel.setText(underlined);
            // A member resets the password with an OTP to the e-mail or phone of the selected login type,
            // on pages the login screen (this tab's parent) opens above its tabs.
            forgetPasswordView.setOnClickListener(v -> ((BaseFragment) getParentFragment()).pushFragment(ResetPasswordFragment.newInstance(
                    findCachedView(R.id.phone_view).isSelected() ? new OTPCategory.PhoneResetPassword(null, false)
                            : new OTPCategory.EmailResetPassword(null, false))));
        }

        // performClick runs MemberLoginClickListener code 1, which selects email and shows the
        // form. It has to come after the listeners are attached, or the screen would open without
        // a selected login type.
        ImageView emailView = (SocialImageView) this.findCachedView(R.id.email_view);
        if (emailView != null) {
            emailView.performClick();
        }

    }

    @Override
    public void adjustSoftInput() {
        // Both helpers are built from the hosting activity, so a fragment with no activity fails
        // the null check here before either is created.
        super.adjustSoftInput();
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            loginWrapper = new LoginController(activity);
            // This fragment becomes both loginFlowListener and errorListener, matching the
            // AuthCallback and LoginErrorListener interfaces it implements.
            loginWrapper.loginFlowListener = this;
            loginWrapper.errorListener = this;
            activity = this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                homeWrapper = new HomeWrapper(activity);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap cache = this.viewCache;

        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Static accessor for MemberLoginClickListener. If adjustSoftInput has not run, it throws an
     * uninitialized-property exception instead of returning null.
     */
    public static final LoginController getLoginWrapper(MemberLoginFragment fragment) {
        LoginController controller = fragment.loginWrapper;
        if (controller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginWrapper");
            throw null;
        }
        return controller;
    }

    @Override
    public void clearCachedViews() {
        // Empties the view cache, so the next findCachedView call searches the current root view
        // again.
        HashMap cache = this.viewCache;

        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_member_login;
    }

    /**
     * Returns null and stores nothing when there is no root view. Otherwise it stores whatever
     * findViewById returns, null included, and a stored null is searched again on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(i);
            this.viewCache.put(i, view);
        }

        return view;
    }

    /**
     * true shows the account, password, forgot-password, login and register views; false hides
     * those and the mobile input as well. The true branch leaves the mobile input as it is, so
     * onLoginTypeClick sets it for each login type.
     */
    public final void setFieldsVisible(boolean isSet) {
        EditTextView editView;
        com.prirarix.servicebao.widget.TextView textView;
        MobileNumberInputView mobileView;
        if (isSet) {
            editView = (EditTextView) this.findCachedView(R.id.member_account_view);
            if (editView != null) {
                ViewUtils.INSTANCE.makeVisible(editView);
            }

            editView = (EditTextView) this.findCachedView(R.id.member_password_view);
            if (editView != null) {
                ViewUtils.INSTANCE.makeVisible(editView);
            }

            textView = (com.prirarix.servicebao.widget.TextView) this.findCachedView(R.id.member_forget_password_view);
            if (textView != null) {
                ViewUtils.INSTANCE.makeVisible(textView);
            }

            textView = (com.prirarix.servicebao.widget.TextView) this.findCachedView(R.id.login_view);
            if (textView != null) {
                ViewUtils.INSTANCE.makeVisible(textView);
            }

            textView = (com.prirarix.servicebao.widget.TextView) this.findCachedView(R.id.reg_view);
            if (textView != null) {
                ViewUtils.INSTANCE.makeVisible(textView);
            }
        } else {
            editView = (EditTextView) this.findCachedView(R.id.member_account_view);
            if (editView != null) {
                ViewUtils.INSTANCE.makeGone(editView);
            }

            editView = (EditTextView) this.findCachedView(R.id.member_password_view);
            if (editView != null) {
                ViewUtils.INSTANCE.makeGone(editView);
            }

            textView = (com.prirarix.servicebao.widget.TextView) this.findCachedView(R.id.member_forget_password_view);
            if (textView != null) {
                ViewUtils.INSTANCE.makeGone(textView);
            }

            textView = (com.prirarix.servicebao.widget.TextView) this.findCachedView(R.id.login_view);
            if (textView != null) {
                ViewUtils.INSTANCE.makeGone(textView);
            }

            textView = (com.prirarix.servicebao.widget.TextView) this.findCachedView(R.id.reg_view);
            if (textView != null) {
                ViewUtils.INSTANCE.makeGone(textView);
            }

            mobileView = (MobileNumberInputView) this.findCachedView(R.id.viewMobileNumber);
            if (mobileView != null) {
                ViewUtils.INSTANCE.makeGone(mobileView);
            }
        }

    }

    @Override
    public void onResult(LoginRequestTag tag) {
        // The Member Login event is tracked with the login-type status field before the home
        // refresh starts, whichever tag arrived.
        EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Member Login", null, Collections.singleton(EventTracker.TrackingField.STATUS_LOGIN_TYPE), false, 10);
        HomeWrapper wrapper = this.homeWrapper;
        if (wrapper != null) {
            // LoginResultEvent is posted only inside the callback given to refreshHome, so the
            // result is announced only when refreshHome calls that callback.
            wrapper.refreshHome(() -> {
                // The bus is scoped to the hosting activity, so only subscribers registered in
                // that activity receive the event.
                EventBusActivityScope.getDefault(MemberLoginFragment.this.getActivity()).post(new LoginResultEvent(true));
                return Unit.INSTANCE;
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("homeWrapper");
            throw null;
        }
    }

    @Override
    public void onError(LoginRequestTag tag, String message) {
        // The raw message is mapped through ViewUtils.getErrorMessage before it is shown. The tag
        // is not read, so email and phone failures are reported the same way.
        GeneralDialog dialog = new GeneralDialog(this.getContext(), ViewUtils.INSTANCE.getErrorMessage(message), false, null, null, 28);
        dialog.show();
    }
}
