/*
 * One listener class serves two buttons of CustomerLoginFragment, chosen by clickType. Type 0
 * switches from the fingerprint panel to the account form, and type 1 submits the typed account
 * and password. The fragment is held as Object and cast on each click.
 */
package app.login.ui;

import android.os.CancellationSignal;
import android.view.View;
import android.widget.LinearLayout;

import app.util.ActivityHelper;
import app.util.ViewUtils;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.EditTextView;

import java.util.Objects;

public final class LoginClickListener implements View.OnClickListener {
    public final int clickType;
    public final Object fragment;

    public LoginClickListener(int clickType, Object fragment) {
        this.clickType = clickType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (clickType) {
            case 0: {
                CustomerLoginFragment customerLoginFragment = ((CustomerLoginFragment) fragment);

                // stop any running fingerprint authentication
                Objects.requireNonNull(CustomerLoginFragment.getLoginWrapper(customerLoginFragment));
                // Cancelling and nulling the shared signal stops a scan started by onVisible
                // before the account form is shown.
                CancellationSignal cancellationSignal = ActivityHelper.cancellationSignal;
                if (cancellationSignal != null) {
                    cancellationSignal.cancel();
                }
                ActivityHelper.cancellationSignal = null;
                // the linear layout
                final View llFingerprintView = (LinearLayout) customerLoginFragment.findViewCached(R.id.llFingerprint);
                if (llFingerprintView != null && !ViewUtils.INSTANCE.isGone(llFingerprintView)) {
                    llFingerprintView.setVisibility(View.GONE);
                }

                LinearLayout customLinearLayout = (LinearLayout) customerLoginFragment.findViewCached(R.id.llCustomer);
                if (customLinearLayout != null) {
                    ViewUtils.INSTANCE.makeVisible(customLinearLayout);
                }
                break;
            }
            case 1: {
                // 这个需要通过登录器来执行
                CustomerLoginFragment.getLoginWrapper((CustomerLoginFragment) fragment).loginCustomer(
                        ((EditTextView) ((CustomerLoginFragment) fragment).findViewCached(R.id.member_account_view)).getValue(),
                        ((EditTextView) ((CustomerLoginFragment) fragment).findViewCached(R.id.member_password_view)).getValue(),
                        false
                );
                break;
            }
            default:
                throw null;
        }
    }
}
