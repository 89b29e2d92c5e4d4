/*
 * Checks the security settings page opened from the profile tab: the push switch, the language
 * sheet and the fingerprint switch. Each test logs in as a customer, a member or a guest and
 * stores the home activity in `home`, which `settings()` uses to open the page. Push changes go to
 * the profile endpoint that matches the kind of login, and for a guest no request is sent. The
 * stored push flag is updated for all three. The language test follows one choice through the
 * locale manager, the visible texts and the profile request. The fingerprint tests set the shadow
 * sensor's hardware and enrolment state before or during the switch and check the stored login
 * info afterwards.
 */
package app.settings.security;

import android.app.Dialog;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import app.locale.LanguageManager;
import app.preference.PreferenceHelper;
import app.preference.SessionStore;
import app.settings.ProfileFragment;
import app.ui.bottombar.HomeSteps;
import app.util.ActivityHelper;
import stubserver.StubServer;

import static com.prirarix.servicebao.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecuritySettingsTest {
    private StubServer server;
    /**
     * Set at the start of each test, because the kind of login differs from test to test;
     * `settings()` needs it to be set first.
     */
    private FragmentActivity home;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    /** Profile tab, then its security row. */
    private View settings() {
        // Selecting tab index 4 makes `ProfileFragment` available for the lookup that follows.
        HomeSteps.tab(home, 4);
        View row = HomeSteps.page(home, ProfileFragment.class).getView().findViewById(R.id.tvSecurity);
        return HomeSteps.open(home, row, SecuritySettingsFragment.class).getView();
    }

    @Test
    public void customerPushSwitchUpdatesServerAndStoredProfile() throws Exception {
        home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        SwitchButton push = settings().findViewById(R.id.switchPush);
        // For this customer the push switch starts on, so turning it off below is a real change.
        assertTrue(push.isChecked());

        push.setChecked(false);
        // The switch change alone sends the update; this waits up to 15000 for exactly one
        // `UpdateCustomerProfile` request.
        assertTrue(AppHarness.runUntil(() -> server.requestCount("UpdateCustomerProfile") == 1, 15000));
        // The flag reaches the server as the string "false", and both the session's customer
        // profile and the stored preference then read off.
        assertEquals("false", server.lastRequest("UpdateCustomerProfile").get("IsReceivePush"));
        assertFalse(SessionStore.getInstance().getCustomerProfile().isPushEnabled());
        assertFalse(PreferenceHelper.getInstance().isPushEnabled());
        // A customer never goes through the member endpoint.
        assertEquals(0, server.requestCount("UpdateMemberProfile"));
    }

    @Test
    public void memberPushSwitchUpdatesMemberProfile() throws Exception {
        home = HomeSteps.homeAsMember("amy.lee@example.com", "Member123");
        View page = settings();
        // For a member the fingerprint row is hidden, and the push change goes to
        // `UpdateMemberProfile` instead.
        assertEquals(View.GONE, page.findViewById(R.id.llFingerprint).getVisibility());
        ((SwitchButton) page.findViewById(R.id.switchPush)).setChecked(false);

        assertTrue(AppHarness.runUntil(() -> server.requestCount("UpdateMemberProfile") == 1, 15000));
        assertEquals("false", server.lastRequest("UpdateMemberProfile").get("IsReceivePush"));
        assertFalse(SessionStore.getInstance().getMemberProfile().isReceivePush());
        assertFalse(PreferenceHelper.getInstance().isPushEnabled());
    }

    @Test
    public void guestPushSwitchIsKeptOnThePhone() throws Exception {
        home = HomeSteps.homeAsGuest();
        ((SwitchButton) settings().findViewById(R.id.switchPush)).setChecked(false);
        // Nothing is expected to arrive, so the test waits a fixed 300 and then checks that
        // neither profile endpoint was called while the preference still changed.
        AppHarness.runUntil(() -> false, 300);
        assertFalse(PreferenceHelper.getInstance().isPushEnabled());
        assertEquals(0, server.requestCount("UpdateMemberProfile") + server.requestCount("UpdateCustomerProfile"));
    }

    @Test
    public void choosingTraditionalChineseSwitchesTextsAndStoredLocale() throws Exception {
        home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        View page = settings();
        TextView language = page.findViewById(R.id.tvLanguage);
        assertEquals("English", language.getText().toString());

        page.findViewById(R.id.llLanguage).performClick();
        // Clicking the language row shows a dialog, and its list is found by walking the dialog's
        // view tree.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = findList(sheet.getWindow().getDecorView());
        // Three choices are offered; position 1 is the Traditional Chinese label, and clicking it
        // closes the sheet.
        assertEquals(3, items.getCount());
        assertEquals(text("prirarix_profile_language_tc"), items.getItemAtPosition(1));
        items.performItemClick(null, 1, 1);

        assertFalse(sheet.isShowing());
        assertEquals(LanguageManager.AppLocale.TRADITIONAL_CHINESE, LanguageManager.getInstance().getAppLocale());
        // Resource texts now resolve in the new locale, so even the shared OK text reads in
        // Traditional Chinese.
        assertEquals("確定", text("prirarix_ok"));
        // The label on the page updates with a delay, so it is polled instead of read at once.
        assertTrue(AppHarness.runUntil(() -> "繁體中文".equals(language.getText().toString()), 3000));
        assertTrue(AppHarness.texts(home.findViewById(R.id.bottomBar)).contains(text("bottom_bar_profile")));
        assertTrue(AppHarness.texts(HomeSteps.page(home, ProfileFragment.class).getView()).contains("保安設定"));
        assertTrue(AppHarness.runUntil(() -> server.requestCount("UpdateCustomerProfile") == 1, 15000));
        // The language choice is also saved to the customer profile, with the code "TC".
        assertEquals("TC", server.lastRequest("UpdateCustomerProfile").get("Language"));
    }

    /**
     * Depth-first search that returns the first `ListView` in child order, or null when the tree
     * holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void fingerprintSwitchNeedsARecognisedFinger() throws Exception {
        home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        // The shadow behind the application's fingerprint service lets the test set hardware and
        // enrolment state and choose the scan outcome.
        ShadowFingerprintManager fingerprint = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        // One enrolled finger plus hardware makes the fingerprint row visible, with its switch off
        // at first.
        fingerprint.setDefaultFingerprints(1);
        View page = settings();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llFingerprint).getVisibility());
        SwitchButton toggle = page.findViewById(R.id.switchFingerprint);
        assertFalse(toggle.isChecked());

        // a finger that is not recognised closes the dialog and turns the switch back off
        toggle.setChecked(true);
        // The scan outcome may only be fired once the dialog kept in
        // `ActivityHelper.fingerprintDialog` is resumed.
        assertTrue(AppHarness.runUntil(() -> ActivityHelper.fingerprintDialog != null && ActivityHelper.fingerprintDialog.isResumed(), 3000));
        fingerprint.authenticationFails();
        AppHarness.runUntil(() -> false, 200);
        // A failed scan turns the switch back off and stores no login info.
        assertFalse(toggle.isChecked());
        assertFalse(SessionStore.getInstance().isLoginInfoValid());

        toggle.setChecked(true);
        assertTrue(AppHarness.runUntil(() -> ActivityHelper.fingerprintDialog != null && ActivityHelper.fingerprintDialog.isResumed(), 3000));
        fingerprint.authenticationSucceeds();
        AppHarness.runUntil(() -> false, 200);
        // A successful scan keeps the switch on, stores valid login info, and marks this account's
        // biometric entry as activated before.
        assertTrue(toggle.isChecked());
        assertTrue(SessionStore.getInstance().isLoginInfoValid());
        assertTrue(SessionStore.getInstance().getBiometricEntry("80012345").getActivatedBefore());
    }

    @Test
    public void fingerprintSwitchWithoutSensorOrEnrolledFinger() throws Exception {
        home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        // The shadow sensor is left untouched here, so the first attempt runs with no hardware
        // detected.
        SwitchButton toggle = settings().findViewById(R.id.switchFingerprint);

        // no sensor: the switch goes back off and nothing is enabled
        toggle.setChecked(true);
        AppHarness.runUntil(() -> false, 200);
        assertFalse(toggle.isChecked());
        assertFalse(SessionStore.getInstance().isLoginInfoValid());
        // Without hardware no fingerprint dialog is ever created.
        assertNull(ActivityHelper.fingerprintDialog);

        // a sensor without an enrolled finger: the enrolment settings open
        ShadowFingerprintManager fingerprint = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        // Hardware without an enrolled finger sends the user to the system enrolment screen, and
        // still no login info is stored.
        fingerprint.setHasEnrolledFingerprints(false);
        toggle.setChecked(true);
        AppHarness.runUntil(() -> false, 200);
        assertEquals("android.settings.FINGERPRINT_ENROLL", shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(SessionStore.getInstance().isLoginInfoValid());
    }
}
