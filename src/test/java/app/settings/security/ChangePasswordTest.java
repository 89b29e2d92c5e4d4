/*
 * Drives the change-password page end to end in Robolectric against a local test server started
 * before each test and closed after it. Tests reach the page either from the profile tab of a
 * logged-in home screen or from the login screen's expired-password dialog. `fill` types the three
 * password fields and presses OK, and each test then checks the field errors, the dialog message
 * or the server's request counts. `leaveSuccessPage` is the shared exit: it waits for the success
 * page and presses its start button. A login with the old and the new password then shows which
 * password the server now accepts.
 */
package app.settings.security;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.dashboard.HomeActivity;
import com.prirarix.servicebao.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.login.ui.CustomerLoginFragment;
import app.settings.ProfileFragment;
import app.ui.bottombar.HomeSteps;
import app.ui.registersuccess.RegisterSuccessFragment;
import app.util.ViewUtils;
import stubserver.StubServer;

import static com.prirarix.servicebao.AppHarness.dialogMessage;
import static com.prirarix.servicebao.AppHarness.error;
import static com.prirarix.servicebao.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    private StubServer server;

    /**
     * A fresh server per test keeps request counts such as `ChangePassword` at zero when each test
     * starts.
     */
    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so the next test starts from nothing.
        AppHarness.closeAll();
    }

    /** The change-password page opened from the profile tab. */
    private static View fromProfile(FragmentActivity home) {
        // Tab index 4 must be selected before `ProfileFragment` can be looked up on the next line.
        HomeSteps.tab(home, 4);
        View row = HomeSteps.page(home, ProfileFragment.class).getView().findViewById(R.id.tvChangePassword);
        // Clicks the profile row through `HomeSteps.open`, which returns the
        // `ChangePasswordFragment` it opened; its root view is what `fill` writes into.
        return HomeSteps.open(home, row, ChangePasswordFragment.class).getView();
    }

    /**
     * Only enters the values and clicks; it asserts nothing, so each caller reads the error views
     * or the dialog itself.
     */
    private static void fill(View page, String old, String fresh, String again) {
        type(page, R.id.old_password_edit_view, old);
        type(page, R.id.new_password_edit_view, fresh);
        type(page, R.id.re_enter_password_edit_view, again);
        page.findViewById(R.id.btnOK).performClick();
        // The condition never becomes true, so this always waits out the full 100 limit, giving
        // validation or a request started by the click time to settle.
        AppHarness.runUntil(() -> false, 100);
    }

    /**
     * Each field is a compound view, so the text goes into its inner `password_view` and not into
     * the outer view with the given id.
     */
    private static void type(View page, int field, String value) {
        ((TextView) page.findViewById(field).findViewById(R.id.password_view)).setText(value);
    }

    /** Types and sends a customer login without waiting for its outcome. */
    private static void submitLogin(LoginActivity login, String account, String password) {
        // Nothing is awaited here, so a caller can look at a refusal dialog as well as at a
        // successful login.
        View page = AppHarness.find(login.getSupportFragmentManager(), CustomerLoginFragment.class).getView();
        AppHarness.type(page, R.id.member_account_view, account);
        AppHarness.type(page, R.id.member_password_view, password);
        page.findViewById(R.id.login_view).performClick();
    }

    /** Success page, then its "back to home" button. */
    private static void leaveSuccessPage(FragmentActivity activity) {
        // The 15000 limit covers the change-password round trip; the 200 wait after it lets the
        // page finish showing before its text is read.
        assertTrue(AppHarness.runUntil(() -> HomeSteps.page(activity, RegisterSuccessFragment.class) != null, 15000));
        AppHarness.runUntil(() -> false, 200);
        View success = HomeSteps.page(activity, RegisterSuccessFragment.class).getView();
        assertEquals(text("prirarix_reset_password_success"), ((TextView) success.findViewById(R.id.tvSuccess)).getText().toString());
        success.findViewById(R.id.btnStart).performClick();
        // Both fragments must have left the back stack, so the caller is back on the screen that
        // opened the change.
        assertTrue(AppHarness.runUntil(() -> HomeSteps.page(activity, ChangePasswordFragment.class) == null
                && HomeSteps.page(activity, RegisterSuccessFragment.class) == null, 3000));
    }

    @Test
    public void fieldChecksAndWrongCurrentPasswordSendNothingOrRefuse() throws Exception {
        // A customer is logged in with the password that the wrong-current-password step below
        // changes nothing about.
        FragmentActivity home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        View page = fromProfile(home);

        // With all three fields blank, each one gets its own empty-field message.
        fill(page, "", "", "");
        assertEquals(text("prirarix_reset_password_error_password_old_error"), error(page, R.id.old_password_error_view));
        assertEquals(text("prirarix_reset_error_password_empty"), error(page, R.id.new_password_error_view));
        assertEquals(text("prirarix_reset_reenter_password_empty"), error(page, R.id.password_error_view));

        // The old password is accepted here, so only the new field reports the invalid-password
        // message for "short".
        fill(page, "Passw0rd1", "short", "short");
        assertNull(error(page, R.id.old_password_error_view));
        assertEquals(text("prirarix_reset_password_error_password_invalid"), error(page, R.id.new_password_error_view));

        // The re-entry differs from the new password only in its last character, and that alone is
        // a mismatch.
        fill(page, "Passw0rd1", "NewPassw0rd2", "NewPassw0rd3");
        assertNull(error(page, R.id.new_password_error_view));
        assertEquals(text("prirarix_reset_password_error_not_match"), error(page, R.id.password_error_view));
        fill(page, "Passw0rd1", "NewPassw0rd2", "NewPass"); // a shorter re-entry differs too
        assertEquals(text("prirarix_reset_password_error_not_match"), error(page, R.id.password_error_view));
        // No field-check failure so far reached the server: every refusal above was decided on the
        // phone.
        assertEquals(0, server.requestCount("ChangePassword"));

        // Every field passes the local checks, so exactly one request goes out; the server refuses
        // it, a dialog shows the failure text, and the page stays open for another try.
        fill(page, "NotMyPassword", "NewPassw0rd2", "NewPassw0rd2");
        assertEquals(text("error_custom_resetpassword_failed"), dialogMessage());
        assertEquals(1, server.requestCount("ChangePassword"));
        assertNotNull(HomeSteps.page(home, ChangePasswordFragment.class));
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        FragmentActivity home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        // Passes every local check, so the request reaches the server and the success page
        // follows.
        fill(fromProfile(home), "Passw0rd1", "NewPassw0rd2", "NewPassw0rd2");
        leaveSuccessPage(home);
        assertNotNull(HomeSteps.page(home, ProfileFragment.class));

        // log out, then the old password is refused and the new one accepted
        HomeSteps.page(home, ProfileFragment.class).getView().findViewById(R.id.tvLogout).performClick();
        // Logout first asks for confirmation; the positive button confirms it, and the login
        // activity it starts is launched by hand.
        AppHarness.shownDialog().findViewById(R.id.pos_button).performClick();
        LoginActivity login = (LoginActivity) AppHarness.launch(shadowOf(home).getNextStartedActivity());
        // Lets the newly launched login screen settle before typing into it.
        AppHarness.runUntil(() -> false, 200);
        submitLogin(login, "80012345", "Passw0rd1");
        // Logging in with the old password now gets the R0100 error, and no further activity
        // starts.
        assertEquals(ViewUtils.INSTANCE.getErrorMessage("R0100"), dialogMessage());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals(HomeActivity.class.getName(),
                AppHarness.loginCustomer(login, "80012345", "NewPassw0rd2").getComponent().getClassName());
    }

    @Test
    public void expiredPasswordIsChangedOnTheLoginScreen() throws Exception {
        LoginActivity login = HomeSteps.startApp();
        // This account's password is expired on the server, so the login answers with the R0108
        // dialog instead of opening home.
        submitLogin(login, "80030001", "OldPass99");
        assertTrue(AppHarness.runUntil(() -> AppHarness.shownDialog() != null, 15000));
        assertEquals(text("error_R0108"), ((TextView) AppHarness.shownDialog().findViewById(R.id.message_text)).getText().toString());
        // The negative button of that dialog opens `ChangePasswordFragment` inside the login
        // activity itself.
        AppHarness.shownDialog().findViewById(R.id.neg_button).performClick();
        assertTrue(AppHarness.runUntil(() -> HomeSteps.page(login, ChangePasswordFragment.class) != null, 2000));
        AppHarness.runUntil(() -> false, 200);

        fill(HomeSteps.page(login, ChangePasswordFragment.class).getView(), "OldPass99", "FreshPass11", "FreshPass11");
        // Once the success page is left, the customer login form shows again, and the fresh
        // password then logs in.
        leaveSuccessPage(login);
        assertNotNull(AppHarness.find(login.getSupportFragmentManager(), CustomerLoginFragment.class));
        assertEquals(HomeActivity.class.getName(),
                AppHarness.loginCustomer(login, "80030001", "FreshPass11").getComponent().getClassName());
    }
}
