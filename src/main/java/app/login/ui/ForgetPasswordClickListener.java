/*
 * Handles a tap on the forgot-password link. It logs an analytics event and builds a
 * WebViewFragment for WebUrls.resetPasswordPage whose custom title comes from a text key. It then
 * posts that fragment, wrapped in a LogEvent, on the event bus scoped to the login fragment's
 * activity.
 */
package app.login.ui;

import android.view.View;

import app.web.WebUrls;
import app.adapter.BaseFragment;
import app.adapter.WebViewFragment;
import app.analytics.EventTracker;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import org.greenrobot.eventbus.EventBus;

public final class ForgetPasswordClickListener implements View.OnClickListener {
    /**
     * Used only to find the activity whose event bus receives the page.
     */
    public final CustomerLoginFragment loginFragment;

    @Override
    public final void onClick(View view) {
        EventTracker.instance.trackEvent("Customer Forget Password", null, null);

        EventBus eventbus = EventBusActivityScope.getDefault(loginFragment.getActivity());

        BaseFragment.Companion companion = BaseFragment.companion;
        // SHOW_CUSTOM_TILE_WITH_KEY makes the following argument act as the title's text key
        // rather than literal text.
        WebViewFragment customUrlWebViewFragmentWithKey =
                    BaseFragment.Companion.newInstance(
                        companion,
                        WebUrls.resetPasswordPage,
                        WebViewFragment.TitleMode.SHOW_CUSTOM_TILE_WITH_KEY,
                        "prirarix_customer_login_forget_password_ios",
                        false,
                        false,
                        false,
                        false,
                        null,
                        null,
                        504
                );

        eventbus.post(new LogEvent(customUrlWebViewFragmentWithKey));
    }

    public ForgetPasswordClickListener(CustomerLoginFragment customerLoginFragment) {
        loginFragment = customerLoginFragment;
    }
}
