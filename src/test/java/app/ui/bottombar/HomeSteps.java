/*
 * Shared Robolectric steps that take the app from launch to its home screen. They mark the intro
 * as seen, start the app on the login activity, and log in as a guest, member or customer. They
 * then launch the activity the login started and return it as home. The other helpers look
 * fragments up, tap bottom-bar tabs and open pages above the tabs. Each helper ends with a short
 * wait so the caller's asserts see finished fragment transactions.
 */
package app.ui.bottombar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.login.LoginActivity;
import com.prirarix.servicebao.widget.bottombar.BottomBar;

import app.login.ui.CustomerLoginFragment;
import app.login.ui.MemberLoginFragment;
import app.preference.PreferenceHelper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the home-area tests share: splash, a login of each kind, the home screen and its tabs. */
public final class HomeSteps {
    private HomeSteps() {
    }

    /** Splash and login screen (intro already seen). */
    public static LoginActivity startApp() throws Exception {
        // Marks the intro as seen before starting, so the app opens on the login activity. The
        // cast to LoginActivity below depends on that.
        PreferenceHelper.getInstance().editor.putBoolean("IS_FIRST_APP_OPEN", false).commit();
        return (LoginActivity) AppHarness.startApp();
    }

    public static FragmentActivity homeAsGuest() throws Exception {
        LoginActivity login = startApp();
        // The guest button lives on the customer-login page, which must already be attached when
        // the login activity has started.
        AppHarness.find(login.getSupportFragmentManager(), CustomerLoginFragment.class).getView()
                .findViewById(R.id.guest_login_view).performClick();
        return home(login);
    }

    public static FragmentActivity homeAsCustomer(String account, String password) throws Exception {
        LoginActivity login = startApp();
        // The customer login goes through AppHarness.loginCustomer, and its result is launched
        // directly. The other two logins wait on the login activity's next started activity in
        // home instead.
        FragmentActivity home = (FragmentActivity) AppHarness.launch(AppHarness.loginCustomer(login, account, password));
        AppHarness.runUntil(() -> false, 200);
        return home;
    }

    public static FragmentActivity homeAsMember(String account, String password) throws Exception {
        LoginActivity login = startApp();
        View page = AppHarness.find(login.getSupportFragmentManager(), MemberLoginFragment.class).getView();
        AppHarness.type(page, R.id.member_account_view, account);
        AppHarness.type(page, R.id.member_password_view, password);
        page.findViewById(R.id.login_view).performClick();
        return home(login);
    }

    private static FragmentActivity home(LoginActivity login) throws Exception {
        // Waits up to 15 seconds for the login activity to start another activity, and fails the
        // test if it never does. It then launches that intent as the home screen and gives it 200
        // ms to settle.
        assertTrue(AppHarness.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 15000));
        FragmentActivity home = (FragmentActivity) AppHarness.launch(shadowOf(login).getNextStartedActivity());
        AppHarness.runUntil(() -> false, 200);
        return home;
    }

    public static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        return AppHarness.find(activity.getSupportFragmentManager(), type);
    }

    /** Taps a tab of the bottom bar. */
    public static void tab(FragmentActivity home, int position) {
        ((BottomBar) home.findViewById(R.id.bottomBar)).tabs.get(position).performClick();
        AppHarness.runUntil(() -> false, 200);
    }

    /** Opens a page above the tabs and waits until it is there. */
    public static <T extends Fragment> T open(FragmentActivity home, View row, Class<T> type) {
        row.performClick();
        // Waits for both the fragment and its view, because callers go straight on to findViewById
        // on the returned page.
        assertTrue(AppHarness.runUntil(() -> page(home, type) != null && page(home, type).getView() != null, 3000));
        AppHarness.runUntil(() -> false, 200);
        return page(home, type);
    }
}
