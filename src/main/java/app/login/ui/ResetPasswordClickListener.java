/*
 * Handles the submit button of ResetPasswordFragment. It first checks that the field matching
 * otpCategory is not empty. It then builds a ContactRequest from that field and sends it through
 * PreLoginApi.checkMemberExist, with the fragment as target, the TAG_CHECK_MEMBER_EXIST_FORGET_PW
 * tag and a mask loading overlay.
 */
package app.login.ui;

import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.view.View;

import a.a.a.w.request.ContactRequest;
import app.network.servicebao.PreLoginApi;
import app.form.mode.LoadingType;
import app.member.register.ResetPasswordFragment;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.model.OTPCategory;
import com.prirarix.servicebao.widget.EditText;
import com.prirarix.servicebao.widget.MobileNumberInputView;

public final class ResetPasswordClickListener implements View.OnClickListener {
    /**
     * Supplies otpCategory, the input views and showInputError, and is passed as the target of the
     * request.
     */
    public final ResetPasswordFragment resetFragment;

    @Override
    public final void onClick(View view) {
        // The email category needs a non-empty email and the phone category a non-empty number.
        // On failure, showInputError is called and no request is sent. Any other category skips
        // this check.
        boolean shouldWarn = this.resetFragment.otpCategory instanceof OTPCategory.EmailResetPassword;
        // Only emptiness is checked, so an email of a single space has length 1, passes, and is
        // sent as it is.
        if (shouldWarn) {
            AppCompatEditText emailEditText = (EditText) resetFragment.findViewCached(R.id.etEmailAddress);
            CharSequence charSequence = emailEditText != null ? emailEditText.getText() : null;
            if (charSequence == null || charSequence.length() == 0) {
                this.resetFragment.showInputError();
                return;
            }
        } else if (this.resetFragment.otpCategory instanceof OTPCategory.PhoneResetPassword) {
            // The check reads getMobileNumber, while the request below uses
            // getMobileNumberWithAreaCode.
            MobileNumberInputView mobileNumberView = (MobileNumberInputView) resetFragment.findViewCached(R.id.viewMobileNumber);
            String mobileNumber = mobileNumberView != null ? mobileNumberView.getMobileNumber() : null;
            if (mobileNumber == null || mobileNumber.length() == 0) {
                this.resetFragment.showInputError();
                return;
            }
        }


        ResetPasswordFragment target = this.resetFragment;
        PreLoginApi preLoginApi = new PreLoginApi();
        ContactRequest contactRequest;

        // ContactRequest takes the phone first and the email second. The email case fills only the
        // email, the phone case only the number with area code, and any other category sends both
        // as null.
        if (target.otpCategory instanceof OTPCategory.EmailResetPassword) {
            AppCompatEditText appCompatEditText = ((EditText) target.findViewCached(R.id.etEmailAddress));
            Editable editable;
            String email;
            // The email is read again here, not reused from the check, and is null only when the
            // view or its text is missing.
            if (appCompatEditText != null && (editable = appCompatEditText.getText()) != null) {
                email = editable.toString();
            } else {
                email = null;
            }
            contactRequest = new ContactRequest(null, email);
        } else if (target.otpCategory instanceof OTPCategory.PhoneResetPassword) {
            MobileNumberInputView mobileNumberInputView = ((MobileNumberInputView) target.findViewCached(R.id.viewMobileNumber));
            contactRequest = new ContactRequest(mobileNumberInputView != null ? mobileNumberInputView.getMobileNumberWithAreaCode() : null, null);
        } else {
            contactRequest = new ContactRequest(null, null);
        }
        preLoginApi.checkMemberExist(target, contactRequest, "TAG_CHECK_MEMBER_EXIST_FORGET_PW", LoadingType.MASK_LOADING);
    }

    public ResetPasswordClickListener(ResetPasswordFragment resetPasswordFragment) {
        resetFragment = resetPasswordFragment;
    }
}
