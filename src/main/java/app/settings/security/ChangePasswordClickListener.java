/*
 * Handles the OK tap of the change-password screen. The fragment's three checks run first. The old
 * and new password texts are then read through passwordOf and wrapped with an auth header by
 * RequestBuilder. The request goes to changePassword on a new PostLoginApi's service, and
 * sendRequestWithDefaults delivers the reply to the fragment while a mask loading covers the
 * screen.
 */
package app.settings.security;

import android.view.View;

import a.a.a.w.request.ChangePasswordRequest;
import a.a.a.w.request.RequestBuilder;
import a.a.a.w.request.RequestHolder;
import app.form.mode.LoadingType;
import app.network.ApiClient;
import app.network.servicebao.PostLoginApi;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.widget.EditText;
import com.prirarix.servicebao.widget.PasswordBorderEditTextView;

import retrofit2.Call;

/**
 * OK button of the change-password screen: when all three fields pass their checks, sends the old
 * and the new password (tag TAG_CHANGE_PASSWORD, answered to the fragment).
 */
public final class ChangePasswordClickListener implements View.OnClickListener {
    public final ChangePasswordFragment fragment;

    public ChangePasswordClickListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Every check runs, so each field shows its own error
        boolean oldValid = fragment.validateOldPassword();
        boolean newValid = fragment.validateNewPassword();
        boolean reenterValid = fragment.validateReenterPassword();
        // A failing check returns before any request is built, so nothing is sent while a field
        // shows its error.
        if (!oldValid || !newValid || !reenterValid) {
            return;
        }
        // Only the old and new fields go into the request, and the re-entered password is used
        // just by its check.
        ChangePasswordRequest request = new ChangePasswordRequest(passwordOf(R.id.old_password_edit_view),
                passwordOf(R.id.new_password_edit_view));
        RequestHolder requestHolder = new RequestBuilder().addParams(request).addAuthHeader().build();
        PostLoginApi postLoginApi = new PostLoginApi();
        Call<BaseAPIResponse> call = postLoginApi.serviceHolder.service.changePassword(requestHolder.headerMap,
                requestHolder.params);
        ApiClient.sendRequestWithDefaults(postLoginApi.serviceHolder, call, fragment, "TAG_CHANGE_PASSWORD",
                LoadingType.MASK_LOADING, null, 16);
    }

    /**
     * Each field is a compound password view, so the text is taken from its inner password_view
     * EditText.
     */
    private String passwordOf(int fieldId) {
        PasswordBorderEditTextView field = (PasswordBorderEditTextView) fragment.findCachedViewById(fieldId);
        return String.valueOf(((EditText) field.findCachedViewById(R.id.password_view)).getText());
    }
}
