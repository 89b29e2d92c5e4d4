/*
 * Handles every click on MemberLoginFragment's login screen, using the action code set when
 * setupViews attaches each listener. Codes 0 to 2 switch the selected login type through
 * onLoginTypeClick, and code 0 also starts the wechat login through the fragment's
 * LoginController. Code 3 opens RegisterActivity. Code 4 submits the form for whichever of email
 * or phone is selected. If PreferenceHelper reports a wait for that account, it shows an error
 * dialog; otherwise it sends a RegisterRequest to PreLoginApi.memberLogin with a tag naming the
 * login kind. The controller passed along is the one whose listeners the fragment set to itself in
 * adjustSoftInput.
 */
package app.login.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.util.ViewUtils;
import app.fingerprint.auth.LoginController;
import app.fingerprint.auth.LoginRequestTag;
import app.network.servicebao.PreLoginApi;
import a.a.a.w.request.RegisterRequest;
import app.preference.PreferenceHelper;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.login.SocialImageView;
import com.prirarix.servicebao.register.RegisterActivity;
import com.prirarix.servicebao.widget.EditTextView;
import com.prirarix.servicebao.widget.MobileNumberInputView;

import kotlin.jvm.internal.Intrinsics;

public final class MemberLoginClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    @Override
    public final void onClick(View it) {
        Context context;
        switch (this.action) {
            case 0:
                // The type switch runs first, so the wechat icon is selected and the form is
                // hidden before that login starts.
                MemberLoginFragment.onLoginTypeClick((MemberLoginFragment) this.target, it);
                // getLoginWrapper throws if adjustSoftInput has not yet created the controller, so
                // this click needs that setup to have run.
                MemberLoginFragment.getLoginWrapper((MemberLoginFragment) this.target).loginWithWeChat();
                return;
            case 1:
                MemberLoginFragment.onLoginTypeClick((MemberLoginFragment) this.target, it);
                return;
            case 2:
                MemberLoginFragment.onLoginTypeClick((MemberLoginFragment) this.target, it);
                return;
            case 3:
                ((MemberLoginFragment) this.target).startActivity(new Intent(((MemberLoginFragment) this.target).getActivity(), RegisterActivity.class));
                return;
            case 4:
                // The login type is read from the icons' selected flags, which onLoginTypeClick
                // keeps to the one last clicked.
                ImageView emailView = ((SocialImageView) ((MemberLoginFragment) this.target).findCachedView(R.id.email_view));
                Intrinsics.checkExpressionValueIsNotNull(emailView, "email_view");
                int waitMinutes;
                LoginController loginController;
                if (emailView.isSelected()) {
                    // The wait is looked up by the raw account text. A positive result is shown as
                    // the minutes left: for example, 5 opens the error dialog with 5 and sends no
                    // request.
                    waitMinutes = PreferenceHelper.getInstance().getMinutesUntilAttemptReset(((EditTextView) ((MemberLoginFragment) this.target).findCachedView(R.id.member_account_view)).getValue());
                    if (waitMinutes > 0) {
                        context = ((MemberLoginFragment) this.target).getContext();
                        // Without a context no dialog can be shown, so the click is dropped and no
                        // login is sent either.
                        if (context == null) {
                            return;
                        }

                        Intrinsics.checkExpressionValueIsNotNull(context, "context");
                        ViewUtils.INSTANCE.showErrorDialog(context, waitMinutes);
                        return;
                    }

                    loginController = MemberLoginFragment.getLoginWrapper((MemberLoginFragment) this.target);
                    String email = ((EditTextView) ((MemberLoginFragment) this.target).findCachedView(R.id.member_account_view)).getValue();
                    String password = ((EditTextView) ((MemberLoginFragment) this.target).findCachedView(R.id.member_password_view)).getValue();
                    if (email == null) {
                        Intrinsics.checkNotNullParameter(email, "email");
                        throw null;
                    }

                    if (password == null) {
                        Intrinsics.checkNotNullParameter(password, "pwd");
                        throw null;
                    }

                    PreLoginApi loginRepository = loginController.preLoginApi;
                    // Email login fills only the second RegisterRequest field. Two equal requests
                    // are built: one is sent and the other is stored on the tag passed with it.
                    RegisterRequest userInfo = new RegisterRequest(null, email, password, null);
                    RegisterRequest memberRequest = new RegisterRequest(null, email, password, null);
                    // This tag name tells an email login apart from the phone branch's
                    // TAG_MEMBER_PHONE_LOGIN.
                    LoginRequestTag tag = new LoginRequestTag("TAG_MEMBER_EMAIL_LOGIN");
                    tag.memberRequest = memberRequest;

                    loginRepository.memberLogin(loginController, userInfo, tag);
                    return;
                } else {
                    ImageView phoneView = ((SocialImageView) ((MemberLoginFragment) this.target).findCachedView(R.id.phone_view));
                    Intrinsics.checkExpressionValueIsNotNull(phoneView, "phone_view");
                    // If neither email nor phone is selected, the wechat type is active; its login
                    // already started on its own icon click, so the login button submits nothing.
                    if (!phoneView.isSelected()) {
                        return;
                    }

                    PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
                    MobileNumberInputView mobileView = (MobileNumberInputView) ((MemberLoginFragment) this.target).findCachedView(R.id.viewMobileNumber);
                    // A missing mobile view or number becomes an empty string, so the wait lookup
                    // gets a non-null key.
                    String s = mobileView != null ? mobileView.getMobileNumberWithAreaCode() : null;
                    if (s == null) {
                        s = "";
                    }
                    waitMinutes = preferenceHelper.getMinutesUntilAttemptReset(s);
                    if (waitMinutes > 0) {
                        context = ((MemberLoginFragment) this.target).getContext();
                        if (context == null) {
                            return;
                        }

                        Intrinsics.checkExpressionValueIsNotNull(context, "context");
                        ViewUtils.INSTANCE.showErrorDialog(context, waitMinutes);
                        return;
                    }

                    loginController = MemberLoginFragment.getLoginWrapper((MemberLoginFragment) this.target);
                    // The number is read again instead of reusing s; both reads go through the
                    // same cached view and give the same value.
                    MobileNumberInputView mobileInput = (MobileNumberInputView) ((MemberLoginFragment) this.target).findCachedView(R.id.viewMobileNumber);
                    String memberPhone = mobileInput != null ? mobileInput.getMobileNumberWithAreaCode() : null;
                    if (memberPhone == null) {
                        memberPhone = "";
                    }
                    String password = ((EditTextView) ((MemberLoginFragment) this.target).findCachedView(R.id.member_password_view)).getValue();
                    if (password == null) {
                        Intrinsics.checkNotNullParameter(password, "pwd");
                        throw null;
                    }

                    PreLoginApi loginRepository = loginController.preLoginApi;
                    // Phone login puts the number with its area code in the first RegisterRequest
                    // field and leaves the email field null, the reverse of the email branch.
                    RegisterRequest userInfo = new RegisterRequest(memberPhone, null, password, null);
                    RegisterRequest memberRequest = new RegisterRequest(memberPhone, null, password, null);
                    LoginRequestTag tag = new LoginRequestTag("TAG_MEMBER_PHONE_LOGIN");
                    tag.memberRequest = memberRequest;

                    loginRepository.memberLogin(loginController, userInfo, tag);

                    return;
                }
            default:
                throw null;
        }
    }

    public MemberLoginClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
