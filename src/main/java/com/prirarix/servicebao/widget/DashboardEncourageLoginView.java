/*
 * Shows a login prompt block on the dashboard with an explanation, a member caption and four
 * tappable actions: customer login, member login, customer registration and member registration.
 * The constructor inflates the layout and fills each text from a text key. setOnLoginClickListener
 * adapts one callback that takes a DashboardStep into a LoginActionListener. It then gives that
 * listener, together with a distinct index, to a click listener on each action view.
 */
package com.prirarix.servicebao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.prirarix.servicebao.R;

import java.util.HashMap;

import app.dashboard.state.DashboardStep;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.EncourageLoginClickListener;

public final class DashboardEncourageLoginView extends RelativeLayout {

    public HashMap viewCache;

    public DashboardEncourageLoginView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardEncourageLoginView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_dashboard_encourage_login, this, true);
        // Each view is filled from a key and a missing view is skipped, except tvMemberLogin at
        // the end, which has no null check and so must exist in the layout.
        TextView explanationView = (TextView) this.getCachedView(R.id.tvClientExplanation);
        if (explanationView != null) {
            explanationView.setTextFromKey("prirarix_dashboard_customer_login_explanation");
        }
        TextView memberView = (TextView) this.getCachedView(R.id.tvMember);
        if (memberView != null) {
            memberView.setTextFromKey("prirarix_dashboard_member");
        }
        TextView customerLoginView = (TextView) this.getCachedView(R.id.tvCustomerLogin);
        if (customerLoginView != null) {
            customerLoginView.setTextFromKey("prirarix_dashboard_customer_login");
        }
        TextView customerRegisterView = (TextView) this.getCachedView(R.id.tvCustomerRegister);
        if (customerRegisterView != null) {
            customerRegisterView.setTextFromKey("prirarix_dashboard_customer_registration");
        }
        TextView memberRegisterView = (TextView) this.getCachedView(R.id.tvMemberRegister);
        if (memberRegisterView != null) {
            memberRegisterView.setTextFromKey("prirarix_dashboard_member_registration");
        }
        ((TextView) this.getCachedView(R.id.tvMemberLogin)).setTextFromKey("prirarix_dashboard_member_login");
    }

    /**
     * The same lazy id-to-view cache: the first lookup searches the view tree and later lookups
     * hit the map. A null result is searched again on the next call.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Binds the four prompts: each click hands its login source to onLoginClick (customer login,
     * member login, member register, customer register).
     */
    public final void setOnLoginClickListener(final Function1<? super DashboardStep, Unit> onLoginClick) {
        // One adapter serves all four action views and maps each callback to its DashboardStep.
        LoginActionListener listener = new LoginActionListener() {
            @Override
            public void onCustomerLogin() {
                onLoginClick.invoke(DashboardStep.DASHBOARD_CUSTOMER_LOGIN);
            }

            @Override
            public void onMemberLogin() {
                onLoginClick.invoke(DashboardStep.DASHBOARD_MEMBER_LOGIN);
            }

            @Override
            public void onCustomerRegister() {
                onLoginClick.invoke(DashboardStep.DASHBOARD_CUSTOMER_REGISTER);
            }

            @Override
            public void onMemberRegister() {
                onLoginClick.invoke(DashboardStep.DASHBOARD_MEMBER_REGISTER);
            }
        };
        // The index from 0 to 3 is the only argument that differs between the four views, so it
        // alone tells the shared listener which action was tapped. None of the four lookups has a
        // null check, so all four views must exist. Calling this method again replaces all four
        // click listeners.
        getCachedView(R.id.tvCustomerLogin).setOnClickListener(new EncourageLoginClickListener(0, listener));
        getCachedView(R.id.tvMemberLogin).setOnClickListener(new EncourageLoginClickListener(1, listener));
        getCachedView(R.id.tvMemberRegister).setOnClickListener(new EncourageLoginClickListener(2, listener));
        getCachedView(R.id.tvCustomerRegister).setOnClickListener(new EncourageLoginClickListener(3, listener));
    }

    /**
     * Callbacks for the four actions the block offers, invoked through EncourageLoginClickListener.
     */
    public interface LoginActionListener {
        void onCustomerLogin();

        void onMemberLogin();

        void onCustomerRegister();

        void onMemberRegister();
    }
}
