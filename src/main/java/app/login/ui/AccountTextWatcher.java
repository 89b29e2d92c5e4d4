/*
 * Flags a customer account that contains anything other than digits by showing or hiding the
 * fragment's account error view after every edit.
 */
package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util.ViewUtils;

import com.prirarix.servicebao.R;

/**
 * Shows the "numbers only" hint under the customer account field while the account holds anything
 * but digits.
 */
public final class AccountTextWatcher implements TextWatcher {
    public final CustomerLoginFragment fragment;

    public AccountTextWatcher(CustomerLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        View errorView = fragment.findViewCached(R.id.member_account_error_view);
        // The watcher does nothing while the fragment's lookup gives no view.
        if (errorView == null) {
            return;
        }
        // The pattern must match the whole text, so "" and "0123" hide the hint, "12a" shows it,
        // and null text hides it.
        if (s != null && !s.toString().matches("[0-9]*")) {
            ViewUtils.INSTANCE.makeVisible(errorView);
        } else {
            ViewUtils.INSTANCE.makeGone(errorView);
        }
    }
}
