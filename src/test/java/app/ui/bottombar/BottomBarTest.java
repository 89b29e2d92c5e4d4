/*
 * Robolectric tests of the home screen's five-tab bottom bar. Each test starts the server through
 * AppHarness, reaches the home screen as a guest through HomeSteps, then taps tabs. After each tap
 * it checks which tab fragment is shown or hidden and which tab view is selected. Fragments are
 * looked up again through the activity's support fragment manager at every check, so the asserts
 * see the state after each tap. The second test also drives the login page a guest gets from the
 * records tab: first it closes the page, then it logs in as a customer through it.
 */
package app.ui.bottombar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.bottombar.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dashboard.DashboardFragment;
import app.login.ui.CustomerLoginFragment;
import app.login.ui.LoginFragment;
import app.preference.LoginType;
import app.preference.SessionStore;
import app.settings.ProfileFragment;
import app.transactionrecord.TransitionRecordFragment;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {
    private StubServer server;
    private FragmentActivity home;

    @Before
    public void setUp() {
        // Started before every test, because the logins and the records list these tests trigger
        // need a server to answer them.
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    private void openHomeAsGuest() throws Exception {
        home = HomeSteps.homeAsGuest();
    }

    /**
     * Looks the fragment up again on each call, so a check after a tap sees the fragment manager
     * as it is now. The login checks expect null once no fragment of that type is attached.
     */
    private <T extends Fragment> T page(Class<T> type) {
        return AppHarness.find(home.getSupportFragmentManager(), type);
    }

    private BottomBar bar() {
        return home.findViewById(R.id.bottomBar);
    }

    /**
     * Clicks the tab view at that index, then waits 200 ms with a condition that never holds. This
     * lets the tab switch finish before the caller asserts. Going by the asserts, 0 is the
     * dashboard and 4 is the profile.
     */
    private void tap(int tab) {
        bar().tabs.get(tab).performClick();
        AppHarness.runUntil(() -> false, 200);
    }

    @Test
    public void homeShowsFiveTabsAndSwitchesBetweenThem() throws Exception {
        openHomeAsGuest();
        // The bar's views and the hosting fragment's tab list both hold five entries. At start
        // only the dashboard, tab 0, is showing.
        assertEquals(5, bar().tabs.size());
        BottomBarFragment host = page(BottomBarFragment.class);
        assertEquals(5, host.tabs.size());
        assertFalse(page(DashboardFragment.class).isHidden());
        assertTrue(page(ProfileFragment.class).isHidden());

        tap(4);
        assertFalse(page(ProfileFragment.class).isHidden());
        assertTrue(page(DashboardFragment.class).isHidden());
        assertTrue(bar().tabs.get(4).isSelected());
        assertFalse(bar().tabs.get(0).isSelected());
    }

    @Test
    public void recordsTabAsksGuestForCustomerLogin() throws Exception {
        openHomeAsGuest();
        tap(4);
        // Tab 1 is the records tab. A guest who taps it gets the login page with the
        // customer-login message visible, not the records.
        tap(1);
        LoginFragment login = page(LoginFragment.class);
        assertNotNull(login);
        assertEquals(View.VISIBLE, login.getView().findViewById(R.id.customer_login_message).getVisibility());

        // closing the login leaves the guest on the tab before
        login.getView().findViewById(R.id.iv_close).performClick();
        // Closing the login must put the selection back on tab 4, where the guest was before
        // tapping 1, and keep the records page hidden.
        assertTrue(AppHarness.runUntil(() -> page(LoginFragment.class) == null, 2000));
        assertTrue(bar().getChildAt(4).isSelected());
        assertFalse(page(ProfileFragment.class).isHidden());
        assertTrue(page(TransitionRecordFragment.class).isHidden());

        // a customer login shows the records tab
        tap(1);
        assertNotNull(page(LoginFragment.class));
        View customer = page(CustomerLoginFragment.class).getView();
        AppHarness.type(customer, R.id.member_account_view, "80012345");
        AppHarness.type(customer, R.id.member_password_view, "Passw0rd1");
        customer.findViewById(R.id.login_view).performClick();
        // Allows up to 15 seconds for the login call to return and the login page to go away.
        // After that the session is a customer login, tab 1 is selected, and its records list
        // holds the three entries asserted below.
        assertTrue(AppHarness.runUntil(() -> page(LoginFragment.class) == null, 15000));
        assertEquals(LoginType.CUSTOMER, SessionStore.getInstance().getLoginType());
        assertTrue(bar().getChildAt(1).isSelected());
        assertFalse(page(TransitionRecordFragment.class).isHidden());
        assertEquals(3, page(TransitionRecordFragment.class).records.size());
        assertTrue(page(ProfileFragment.class).isHidden());
        // No activity is started: the login finishes inside the running home activity instead of
        // launching a new one.
        assertNull(shadowOf(home).getNextStartedActivity());
        // the profile tab follows the new login
        assertEquals("C100001", ((TextView) page(ProfileFragment.class).getView().findViewById(R.id.tvProfileName)).getText().toString());
    }
}
