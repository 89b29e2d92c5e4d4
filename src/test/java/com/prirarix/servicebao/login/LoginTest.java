/*
 * Tests the login screen as reached from app start. open() writes the first-open flag and then
 * lets AppHarness.startApp go through the splash, which must land on LoginActivity for the cast to
 * hold. Each test fills the customer or member form or triggers fingerprint login. It then checks
 * which activity was started, what SessionStore holds and which requests StubServer recorded.
 * Fingerprint state and saved login info are set before open() so the screen sees them when it is
 * built.
 */
package com.prirarix.servicebao.login;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.dashboard.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import a.a.a.w.request.LoginRequest;
import app.core.main.intro.IntroFragment;
import app.login.ui.CustomerLoginFragment;
import app.login.ui.LoginFragment;
import app.login.ui.MemberLoginFragment;
import app.preference.LoginType;
import app.preference.PreferenceHelper;
import app.preference.SessionStore;
import app.util.ViewUtils;
import stubserver.StubServer;

import static com.prirarix.servicebao.AppHarness.dialogMessage;
import static com.prirarix.servicebao.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;
    private LoginActivity activity;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    private LoginActivity open(boolean firstOpen) throws ClassNotFoundException {
        // Written with commit, which stores it before the splash reads it; it decides whether the
        // intro or the login fragments appear.
        PreferenceHelper.getInstance().editor.putBoolean("IS_FIRST_APP_OPEN", firstOpen).commit();
        activity = (LoginActivity) AppHarness.startApp();
        // Short idle so the fragments are attached before page() looks them up.
        AppHarness.runUntil(() -> false, 100);
        return activity;
    }

    private <T extends Fragment> T page(Class<T> type) {
        // Returns null when no such fragment is present, which the intro test relies on.
        return AppHarness.find(activity.getSupportFragmentManager(), type);
    }

    private View customerLogin(String account, String password) {
        View page = page(CustomerLoginFragment.class).getView();
        AppHarness.type(page, R.id.member_account_view, account);
        AppHarness.type(page, R.id.member_password_view, password);
        page.findViewById(R.id.login_view).performClick();
        return page;
    }

    private boolean homeOpened() {
        // getNextStartedActivity also removes the intent it returns, so each test calls this at
        // most once. It is true only when the started intent names HomeActivity.
        return AppHarness.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000)
                && HomeActivity.class.getName().equals(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static ShadowFingerprintManager fingerprints() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager shadow = Shadow.extract(context.getSystemService(FingerprintManager.class));
        // Hardware present and one enrolled fingerprint: both are needed for the fingerprint offer
        // and for the fingerprint row.
        shadow.setIsHardwareDetected(true);
        shadow.setDefaultFingerprints(1);
        return shadow;
    }

    @Test
    public void firstOpenShowsIntroThenLogin() throws Exception {
        open(true);
        assertNotNull(page(IntroFragment.class));
        assertNull(page(LoginFragment.class));

        activity.findViewById(R.id.btnIntroStart).performClick();
        AppHarness.runUntil(() -> page(LoginFragment.class) != null, 2000);
        assertNotNull(page(CustomerLoginFragment.class));
        assertNotNull(page(MemberLoginFragment.class));
        // The default read is true, so this passes only if the app wrote false on leaving the
        // intro.
        assertFalse(PreferenceHelper.getInstance().preferences.getBoolean("IS_FIRST_APP_OPEN", true));
    }

    @Test
    public void guestLoginStoresTokenAndOpensHome() throws Exception {
        open(false);
        assertNull(page(IntroFragment.class));
        page(CustomerLoginFragment.class).getView().findViewById(R.id.guest_login_view).performClick();

        assertTrue(homeOpened());
        assertEquals(LoginType.GUEST, SessionStore.getInstance().getLoginType());
        assertEquals(1, server.requestCount("LoginGuest"));
    }

    @Test
    public void customerLoginStoresSessionAndOffersFingerprint() throws Exception {
        fingerprints();
        open(false);
        customerLogin("80012345", "Passw0rd1");

        assertTrue(AppHarness.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FingerprintActivationDialog") != null, 15000));
        DialogFragment offer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FingerprintActivationDialog");
        // Cancelling the fingerprint offer is what lets home open. The biometric entry is still
        // expected to be stored for the account afterwards.
        offer.getDialog().findViewById(R.id.btnCancel).performClick();

        assertTrue(homeOpened());
        SessionStore sessions = SessionStore.getInstance();
        assertEquals(LoginType.CUSTOMER, sessions.getLoginType());
        assertEquals("80012345", sessions.getLoginInfo().getAccountNo());
        assertEquals("C100001", sessions.getCustomerAccount().getCustomerId());
        // Three entries are what the server returns for this customer.
        assertEquals(3, sessions.getCustomerAccount().getInfoList().size());
        assertNotNull(sessions.getCustomerProfile());
        assertNotNull(sessions.getBiometricEntry("80012345"));
    }

    @Test
    public void fingerprintLoginUsesSavedLoginInfo() throws Exception {
        ShadowFingerprintManager fingerprint = fingerprints();
        // Saved credentials plus enabled biometrics make the fingerprint row visible. A successful
        // scan then logs in with the saved values, flagged isBioMetricLogin "true".
        SessionStore.getInstance().saveLoginInfo(new LoginRequest("80012345", "Passw0rd1", true, 0));
        SessionStore.getInstance().enableBiometric(true);
        open(false);

        View page = page(CustomerLoginFragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llFingerprint).getVisibility());
        fingerprint.authenticationSucceeds();
        assertTrue(homeOpened());
        assertEquals("true", server.lastRequest("LoginCustomer").get("isBioMetricLogin"));
        assertEquals(LoginType.CUSTOMER, SessionStore.getInstance().getLoginType());
    }

    @Test
    public void memberLoginByEmailStoresTokenAndProfile() throws Exception {
        open(false);
        View page = page(MemberLoginFragment.class).getView();
        AppHarness.type(page, R.id.member_account_view, "amy.lee@example.com");
        AppHarness.type(page, R.id.member_password_view, "Member123");
        page.findViewById(R.id.login_view).performClick();

        assertTrue(homeOpened());
        SessionStore sessions = SessionStore.getInstance();
        assertEquals(LoginType.MEMBER_EMAIL, sessions.getLoginType());
        assertEquals("amy.lee@example.com", sessions.getMemberProfile().getEmail());
        assertEquals("android", server.lastRequest("LoginMember").get("DeviceType"));
    }

    @Test
    public void emptyPasswordIsRefusedWithoutRequest() throws Exception {
        open(false);
        // An empty password is refused on the device: the dialog appears and no LoginCustomer
        // request is sent.
        customerLogin("80012345", "");
        assertEquals(text("prirarix_customer_error_acount_password_empty"), dialogMessage());
        assertEquals(0, server.requestCount("LoginCustomer"));
    }

    @Test
    public void wrongPasswordShowsServerError() throws Exception {
        open(false);
        customerLogin("80012345", "wrong-pass");
        // The server's R0100 reply is turned into its error text, and no session token is kept.
        assertEquals(ViewUtils.INSTANCE.getErrorMessage("R0100"), dialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(SessionStore.getInstance().getCustomerToken());
    }

    @Test
    public void lockOutBlocksFurtherAttempts() throws Exception {
        open(false);
        for (int attempt = 1; attempt <= 5; attempt++) {
            customerLogin("80012345", "wrong-pass");
            // Copied into an effectively final local so the lambda can use the attempt number.
            int sent = attempt;
            // Each round waits until that attempt's request has arrived and its dialog shows, so
            // the count climbs 1 to 5 in step.
            assertTrue(AppHarness.runUntil(() -> server.requestCount("LoginCustomer") == sent && AppHarness.shownDialog() != null, 15000));
            AppHarness.shownDialog().dismiss();
            // Lets the dismissal settle before the next click.
            AppHarness.runUntil(() -> false, 300);
        }
        // Five failures leave a positive lock time for the account.
        assertTrue(PreferenceHelper.getInstance().getMinutesUntilAttemptReset("80012345") > 0);

        customerLogin("80012345", "Passw0rd1");
        int minutes = PreferenceHelper.getInstance().getMinutesUntilAttemptReset("80012345");
        // Minutes are read after the sixth click and formatted into the R0110 text. The count
        // staying at 5 shows the correct password was never sent.
        assertEquals(String.format(text("error_R0110"), minutes), dialogMessage());
        assertEquals(5, server.requestCount("LoginCustomer"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
