/*
 * Routes a view click to one of the target's login or register callbacks. The kind and target pair
 * is fixed at construction, so one class can back several buttons, and nothing else is stored
 * between clicks.
 */
package unnamed;

import android.view.View;

import com.prirarix.servicebao.widget.DashboardEncourageLoginView;

/**
 * kind maps a click to one LoginActionListener callback: 0 customer login, 1 member login, 2
 * member register, 3 customer register. target must implement that listener.
 */
public final class EncourageLoginClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public EncourageLoginClickListener(int kind, Object instance) {
        this.kind = kind;
        this.target = instance;
    }

    @Override
    public final void onClick(View v) {
        // The target is cast on each click, so a target of the wrong type fails with
        // ClassCastException only when clicked.
        switch (this.kind) {
            case 0: {
                ((DashboardEncourageLoginView.LoginActionListener)this.target).onCustomerLogin();
                return;

            }
            case 1: {
                ((DashboardEncourageLoginView.LoginActionListener)this.target).onMemberLogin();
                return;

            }

            case 2: {
                ((DashboardEncourageLoginView.LoginActionListener)this.target).onMemberRegister();
                return;

            }

            case 3: {
                ((DashboardEncourageLoginView.LoginActionListener)this.target).onCustomerRegister();
                return;

            }

            default:
                // throw null raises NullPointerException before any callback has run.
                throw null;
        }
    }
}
