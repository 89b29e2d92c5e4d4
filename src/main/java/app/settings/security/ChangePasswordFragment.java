/*
 * Drives a change-password form with three password fields (the current one, a new one and its
 * re-entry) and a read-only line showing the masked account passed in the fragment arguments.
 * setupViews sets the localized texts and registers the fragment as focus listener on each inner
 * password input, so each field is checked on its own when it loses focus. The three validate
 * methods show or hide a per-field error text and return whether that field passes. The fragment
 * is also the network listener: a change-password success pushes a success screen, and an error
 * opens a dialog. All views are reached through an id-keyed cache that is emptied when the view
 * hierarchy is torn down.
 */
package app.settings.security;

import android.os.Bundle;
import android.support.design.button.MaterialButton;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.adapter.SwipeBackFragment;
import app.network.HandledFlag;
import app.network.ResponseListener;
import app.preference.PreferenceHelper;
import app.ui.dialog.common.GeneralDialog;
import app.ui.registersuccess.RegisterSuccessFragment;
import app.util.ViewUtils;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.common.SuccessImpl;
import com.prirarix.servicebao.model.OTPCategory;
import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.widget.AppToolbar;
import com.prirarix.servicebao.widget.PasswordBorderEditTextView;
import com.prirarix.servicebao.widget.TextView;

import java.util.HashMap;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class ChangePasswordFragment extends SwipeBackFragment implements View.OnFocusChangeListener, ResponseListener {
    /**
     * Maps a view id, boxed as Integer, to the View found for it; it is created lazily by
     * findCachedViewById and emptied by clearCachedViews, so it only holds views of the current
     * view hierarchy.
     */
    public HashMap viewCache;

    @Override
    public void clearCachedViews() {
        // A cache that was never created means no lookup has happened yet, so there is nothing to
        // clear.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the view with the given id by looking in the cache first, and otherwise searching
     * the fragment's root view and storing what it finds.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // Before the view is created or after it is destroyed, getView() is null, so the lookup
        // returns null and nothing is cached.
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        // A missing id stores null, and because a null hit falls through the check above, the next
        // call searches the hierarchy again instead of trusting the cached miss.
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_password;
    }

    @Override
    public void setupViews() {
        AppToolbar toolbar = (AppToolbar) findCachedViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitleKey("prirarix_profile_change_password");
        }
        TextView textView = (TextView) findCachedViewById(R.id.tvForgetPassword);
        if (textView != null) {
            textView.setTextFromKey("prirarix_profile_change_password_hint");
        }
        // The masked account comes from the OTPCategory parcelable stored under
        // BUNDLE_KEY_OTP_CATEGORY; with no arguments or no such entry, the text is set to null and
        // the line shows nothing.
        android.widget.TextView inputView = (TextView) findCachedViewById(R.id.tvInput);
        if (inputView != null) {
            Bundle arguments = getArguments();
            OTPCategory otpCategory = null;
            if (arguments != null) {
                otpCategory = (OTPCategory) arguments.getParcelable("BUNDLE_KEY_OTP_CATEGORY");
            }
            inputView.setText(otpCategory != null ? otpCategory.getMaskedAccount() : null);
        }
        MaterialButton materialButton = (MaterialButton) findCachedViewById(R.id.btnOK);
        if (materialButton != null) {
            ViewUtils.INSTANCE.setButtonTextFromKey(materialButton, "prirarix_ok");
        }
        MaterialButton materialButton2 = (MaterialButton) findCachedViewById(R.id.btnOK);
        if (materialButton2 != null) {
            ViewUtils.INSTANCE.setButtonTextFromKey(materialButton2, "prirarix_ok");
        }
        Button okButton = (MaterialButton) findCachedViewById(R.id.btnOK);
        if (okButton != null) {
            okButton.setOnClickListener(new ChangePasswordClickListener(this));
        }
        PasswordBorderEditTextView passwordBorderEditTextView = (PasswordBorderEditTextView) findCachedViewById(R.id.old_password_edit_view);
        // Each password box is a compound widget; the check throws if the container is missing
        // from the layout, and the focus listener goes on its inner password_view, which is the
        // view onFocusChange later compares against.
        Intrinsics.checkExpressionValueIsNotNull(passwordBorderEditTextView, "old_password_edit_view");
        EditText editText = (com.prirarix.servicebao.widget.EditText) passwordBorderEditTextView.findCachedViewById(R.id.password_view);
        if (editText != null) {
            editText.setOnFocusChangeListener(this);
        }
        PasswordBorderEditTextView passwordBorderEditTextView2 = (PasswordBorderEditTextView) findCachedViewById(R.id.new_password_edit_view);
        Intrinsics.checkExpressionValueIsNotNull(passwordBorderEditTextView2, "new_password_edit_view");
        EditText editText2 = (com.prirarix.servicebao.widget.EditText) passwordBorderEditTextView2.findCachedViewById(R.id.password_view);
        if (editText2 != null) {
            editText2.setOnFocusChangeListener(this);
        }
        PasswordBorderEditTextView passwordBorderEditTextView3 = (PasswordBorderEditTextView) findCachedViewById(R.id.re_enter_password_edit_view);
        Intrinsics.checkExpressionValueIsNotNull(passwordBorderEditTextView3, "re_enter_password_edit_view");
        EditText editText3 = (com.prirarix.servicebao.widget.EditText) passwordBorderEditTextView3.findCachedViewById(R.id.password_view);
        // Returning early when the last inner input is absent has the same effect as the null
        // checks used for the first two.
        if (editText3 == null) {
            return;
        }
        editText3.setOnFocusChangeListener(this);
    }

    /**
     * Validates only the field that just lost focus; gaining focus is ignored, so a field shows no
     * error until the user leaves it once.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            PasswordBorderEditTextView passwordBorderEditTextView = (PasswordBorderEditTextView) findCachedViewById(R.id.old_password_edit_view);
            Intrinsics.checkExpressionValueIsNotNull(passwordBorderEditTextView, "old_password_edit_view");
            // Fields are told apart by comparing the event's view with each box's inner input, in
            // the order old, new, re-entry; the first match validates and returns, and a view
            // matching none is ignored.
            if (Intrinsics.areEqual(view, (com.prirarix.servicebao.widget.EditText) passwordBorderEditTextView.findCachedViewById(R.id.password_view))) {
                validateOldPassword();
                return;
            }
            PasswordBorderEditTextView passwordBorderEditTextView2 = (PasswordBorderEditTextView) findCachedViewById(R.id.new_password_edit_view);
            Intrinsics.checkExpressionValueIsNotNull(passwordBorderEditTextView2, "new_password_edit_view");
            if (Intrinsics.areEqual(view, (com.prirarix.servicebao.widget.EditText) passwordBorderEditTextView2.findCachedViewById(R.id.password_view))) {
                validateNewPassword();
                return;
            }
            PasswordBorderEditTextView passwordBorderEditTextView3 = (PasswordBorderEditTextView) findCachedViewById(R.id.re_enter_password_edit_view);
            Intrinsics.checkExpressionValueIsNotNull(passwordBorderEditTextView3, "re_enter_password_edit_view");
            if (Intrinsics.areEqual(view, (com.prirarix.servicebao.widget.EditText) passwordBorderEditTextView3.findCachedViewById(R.id.password_view))) {
                validateReenterPassword();
            }
        }
    }

    /**
     * Passes when the current-password input holds at least one character; no length or pattern
     * rule applies to it. A null text and an empty text both show the same error key and return
     * false.
     */
    public final boolean validateOldPassword() {
        PasswordBorderEditTextView passwordBorderEditTextView = (PasswordBorderEditTextView) findCachedViewById(R.id.old_password_edit_view);
        Intrinsics.checkExpressionValueIsNotNull(passwordBorderEditTextView, "old_password_edit_view");
        Editable text = ((com.prirarix.servicebao.widget.EditText) passwordBorderEditTextView.findCachedViewById(R.id.password_view)).getText();
        if (text != null) {
            CharSequence oldPassword = text.toString();
            if (oldPassword != null) {
                if (oldPassword.length() == 0) {
                    TextView textView = (TextView) findCachedViewById(R.id.old_password_error_view);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "old_password_error_view");
                    ViewUtils.INSTANCE.makeVisible(textView);
                    ((TextView) findCachedViewById(R.id.old_password_error_view)).setTextFromKey("prirarix_reset_password_error_password_old_error");
                    return false;
                }
                // Any non-empty value, even a single space, hides the error and passes.
                TextView textView2 = (TextView) findCachedViewById(R.id.old_password_error_view);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "old_password_error_view");
                ViewUtils.INSTANCE.makeGone(textView2);
                return true;
            }
        }
        TextView textView4 = (TextView) findCachedViewById(R.id.old_password_error_view);
        Intrinsics.checkExpressionValueIsNotNull(textView4, "old_password_error_view");
        ViewUtils.INSTANCE.makeVisible(textView4);
        ((TextView) findCachedViewById(R.id.old_password_error_view)).setTextFromKey("prirarix_reset_password_error_password_old_error");
        return false;
    }

    /**
     * Checks the new password in two steps, empty first and then the length pattern, so an empty
     * field reports the empty message rather than the invalid one.
     */
    public final boolean validateNewPassword() {
        PasswordBorderEditTextView passwordBorderEditTextView = (PasswordBorderEditTextView) findCachedViewById(R.id.new_password_edit_view);
        Intrinsics.checkExpressionValueIsNotNull(passwordBorderEditTextView, "new_password_edit_view");
        if (String.valueOf(((com.prirarix.servicebao.widget.EditText) passwordBorderEditTextView.findCachedViewById(R.id.password_view)).getText()).length() == 0) {
            TextView textView = (TextView) findCachedViewById(R.id.new_password_error_view);
            Intrinsics.checkExpressionValueIsNotNull(textView, "new_password_error_view");
            ViewUtils.INSTANCE.makeVisible(textView);
            ((TextView) findCachedViewById(R.id.new_password_error_view)).setTextFromKey("prirarix_reset_error_password_empty");
            return false;
        }
        PasswordBorderEditTextView passwordBorderEditTextView2 = (PasswordBorderEditTextView) findCachedViewById(R.id.new_password_edit_view);
        Intrinsics.checkExpressionValueIsNotNull(passwordBorderEditTextView2, "new_password_edit_view");
        String strValueOf = String.valueOf(((com.prirarix.servicebao.widget.EditText) passwordBorderEditTextView2.findCachedViewById(R.id.password_view)).getText());
        // The pattern ^.{8,}$ accepts eight or more characters on one line; '.' does not match
        // line terminators, so any newline makes it fail. Example: "abcd1234" (8 characters)
        // passes, while "abcd123" (7) shows the invalid-password error.
        Pattern patternCompile = Pattern.compile("^.{8,}$");
        Intrinsics.checkExpressionValueIsNotNull(patternCompile, "Pattern.compile(pattern)");
        if (!patternCompile.matcher(strValueOf).matches()) {
            TextView textView2 = (TextView) findCachedViewById(R.id.new_password_error_view);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "new_password_error_view");
            ViewUtils.INSTANCE.makeVisible(textView2);
            ((TextView) findCachedViewById(R.id.new_password_error_view)).setTextFromKey("prirarix_reset_password_error_password_invalid");
            return false;
        }
        // Hiding the error on success clears any message left from an earlier failed check.
        TextView textView3 = (TextView) findCachedViewById(R.id.new_password_error_view);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "new_password_error_view");
        ViewUtils.INSTANCE.makeGone(textView3);
        return true;
    }

    /**
     * An empty re-entry shows "reenter empty". A mismatch error is shown when the new password
     * passes its length check and the texts differ. In every other case the error is hidden and
     * the method returns true.
     */
    public final boolean validateReenterPassword() {
        PasswordBorderEditTextView passwordBorderEditTextView = (PasswordBorderEditTextView) findCachedViewById(R.id.re_enter_password_edit_view);
        Intrinsics.checkExpressionValueIsNotNull(passwordBorderEditTextView, "re_enter_password_edit_view");
        if (String.valueOf(((com.prirarix.servicebao.widget.EditText) passwordBorderEditTextView.findCachedViewById(R.id.password_view)).getText()).length() == 0) {
            TextView textView = (TextView) findCachedViewById(R.id.password_error_view);
            Intrinsics.checkExpressionValueIsNotNull(textView, "password_error_view");
            ViewUtils.INSTANCE.makeVisible(textView);
            ((TextView) findCachedViewById(R.id.password_error_view)).setTextFromKey("prirarix_reset_reenter_password_empty");
            return false;
        }
        PasswordBorderEditTextView passwordBorderEditTextView2 = (PasswordBorderEditTextView) findCachedViewById(R.id.new_password_edit_view);
        Intrinsics.checkExpressionValueIsNotNull(passwordBorderEditTextView2, "new_password_edit_view");
        // The new password is read again here rather than taken from validateNewPassword, so this
        // method gives the same answer whether or not the new field was validated first.
        String string = String.valueOf(((com.prirarix.servicebao.widget.EditText) passwordBorderEditTextView2.findCachedViewById(R.id.password_view)).getText());
        Intrinsics.checkExpressionValueIsNotNull(string, "new_password_edit_view.password_view.toString()");
        Pattern patternCompile = Pattern.compile("^.{8,}$");
        Intrinsics.checkExpressionValueIsNotNull(patternCompile, "Pattern.compile(pattern)");
        // Compare the two entries once the new password passes the length rule; a shorter new
        // password has its own error under the new-password field.
        if (patternCompile.matcher(string).matches()) {
            // Intrinsics.areEqual uses String.equals, so the comparison is exact and
            // case-sensitive. Example: new "abcdefgh" with re-entry "abcdefgH" differ and return
            // false, while new "abc" with re-entry "xyz" skips this check and returns true.
            if (!Intrinsics.areEqual(string, String.valueOf(((com.prirarix.servicebao.widget.EditText) passwordBorderEditTextView.findCachedViewById(R.id.password_view)).getText()))) {
                TextView textView2 = (TextView) findCachedViewById(R.id.password_error_view);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "password_error_view");
                ViewUtils.INSTANCE.makeVisible(textView2);
                ((TextView) findCachedViewById(R.id.password_error_view)).setTextFromKey("prirarix_reset_password_error_not_match");
                return false;
            }
        }
        TextView textView3 = (TextView) findCachedViewById(R.id.password_error_view);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "password_error_view");
        ViewUtils.INSTANCE.makeGone(textView3);
        return true;
    }

    /**
     * Handles a successful response; after the null checks, only the TAG_CHANGE_PASSWORD tag is
     * acted on and any other tag is ignored.
     */
    @Override
    public void onSuccess(BaseAPIResponse baseAPIResponse, Object tag, HandledFlag handledFlag) {
        // Each argument must be non-null; Intrinsics reports the named parameter by throwing, so
        // the throw null after it is never reached.
        if (baseAPIResponse == null) {
            Intrinsics.checkNotNullParameter(baseAPIResponse, "item");
            throw null;
        } else if (tag == null) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            throw null;
        } else if (handledFlag == null) {
            Intrinsics.checkNotNullParameter(handledFlag, "feedBack");
            throw null;
        } else if (Intrinsics.areEqual(tag, "TAG_CHANGE_PASSWORD")) {
            // The four values are language-string keys for the success screen; they travel as a
            // SuccessImpl parcelable under SUCCESS_IMPL_KEY.
            SuccessImpl success = new SuccessImpl("prirarix_reset_password", "prirarix_register_general_thank",
                    "prirarix_reset_password_success", "prirarix_forget_password_back_to_home");
            ChangePasswordSuccessCallback changePasswordSuccessCallback = new ChangePasswordSuccessCallback(this);
            RegisterSuccessFragment registerSuccessFragment = new RegisterSuccessFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("SUCCESS_IMPL_KEY", success);
            registerSuccessFragment.setArguments(bundle);
            // Arguments and the continue callback are both set before pushFragment, so the success
            // screen has them when it starts.
            registerSuccessFragment.onContinueClick = changePasswordSuccessCallback;
            pushFragment(registerSuccessFragment);
        }
    }

    /**
     * For a change-password error, the response code R0100 shows a fixed localized message read
     * through PreferenceHelper under error_custom_resetpassword_failed, and any other code shows a
     * dialog built from the response itself. Errors for other tags show nothing.
     */
    @Override
    public void onError(BaseAPIResponse baseAPIResponse, Object tag, HandledFlag handledFlag) {
        if (baseAPIResponse == null) {
            Intrinsics.checkNotNullParameter(baseAPIResponse, "item");
            throw null;
        } else if (tag == null) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            throw null;
        } else if (handledFlag == null) {
            Intrinsics.checkNotNullParameter(handledFlag, "feedBack");
            throw null;
        } else if (Intrinsics.areEqual(tag, "TAG_CHANGE_PASSWORD")) {
            (Intrinsics.areEqual(baseAPIResponse.getResponseCode(), "R0100") ? GeneralDialog.Companion.fromMessage(getContext(), PreferenceHelper.getInstance().getLanguageString("error_custom_resetpassword_failed")) : GeneralDialog.Companion.fromResponse(getContext(), baseAPIResponse)).show();
        }
    }

    /**
     * Only checks its arguments for null; a failed request with any tag leaves the screen
     * unchanged here.
     */
    @Override
    public void onFailure(Throwable throwable, Object tag, HandledFlag handledFlag) {
        if (throwable == null) {
            Intrinsics.checkNotNullParameter(throwable, "t");
            throw null;
        } else if (tag == null) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            throw null;
        } else if (handledFlag == null) {
            Intrinsics.checkNotNullParameter(handledFlag, "feedBack");
            throw null;
        }
    }

    /**
     * Runs the base teardown first, then drops the cached views, so no view from the destroyed
     * hierarchy is returned after the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }
}
