package unnamed;

import android.view.View;

import com.prirarix.servicebao.widget.DashboardEncourageLoginView;

/**
 * kind maps a click to one LoginActionListener callback: 0 customer login, 1 member login, 2
 * member register, 3 customer register. _instance must implement that listener.
 */
public final class EncourageLoginClickListener implements View.OnClickListener {
    public final int kind;
    public final Object _instance;

    public EncourageLoginClickListener(int kind, Object instance) {
        this.kind = kind;
        this._instance = instance;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                ((DashboardEncourageLoginView.LoginActionListener)this._instance).onCustomerLogin();
                return;

            }
            case 1: {
                ((DashboardEncourageLoginView.LoginActionListener)this._instance).onMemberLogin();
                return;

            }

            case 2: {
                ((DashboardEncourageLoginView.LoginActionListener)this._instance).onMemberRegister();
                return;

            }

            case 3: {
                ((DashboardEncourageLoginView.LoginActionListener)this._instance).onCustomerRegister();
                return;

            }

            default:
                // Any other kind throws NullPointerException on click.
                throw null;
        }
    }
}
