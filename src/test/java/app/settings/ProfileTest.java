/*
 * Opens the profile tab for a customer, a guest and a member, and checks the displayed name and
 * whether the change-password row is visible. For the customer it also checks that cancelling the
 * logout dialog keeps the session. Confirming it must clear the token, start LoginActivity and
 * finish the home activity.
 */
package app.settings;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.preference.PreferenceHelper;
import app.preference.SessionStore;
import app.ui.bottombar.HomeSteps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private FragmentActivity home;

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    /**
     * Selects bottom-bar tab 4 and returns the profile fragment's view.
     */
    private View profile() {
        HomeSteps.tab(home, 4);
        return HomeSteps.page(home, ProfileFragment.class).getView();
    }

    private static String name(View profile) {
        return ((TextView) profile.findViewById(R.id.tvProfileName)).getText().toString();
    }

    /**
     * The dialog's message must equal the localized logout title read through PreferenceHelper, so
     * the check holds in whichever language is active.
     */
    private Dialog logoutDialog(View profile) {
        profile.findViewById(R.id.tvLogout).performClick();
        Dialog dialog = AppHarness.shownDialog();
        assertNotNull(dialog);
        assertEquals(PreferenceHelper.getInstance().getLanguageString("prirarix_profile_logout_dialog_title"),
                ((TextView) dialog.findViewById(R.id.message_text)).getText().toString());
        return dialog;
    }

    @Test
    public void customerSeesNumberAndConfirmedLogoutClearsSession() throws Exception {
        home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        View profile = profile();
        // A customer's profile shows the customer number rather than a personal name.
        assertEquals("C100001", name(profile));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvChangePassword).getVisibility());

        // Cancelling must leave the token in place and start no activity.
        logoutDialog(profile).findViewById(R.id.neg_button).performClick();
        AppHarness.runUntil(() -> false, 100);
        assertNotNull(SessionStore.getInstance().getCustomerToken());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The same profile view opens a second dialog; confirming it ends the session.
        logoutDialog(profile).findViewById(R.id.pos_button).performClick();
        AppHarness.runUntil(() -> false, 100);
        assertNull(SessionStore.getInstance().getCustomerToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void guestHasNoPasswordRow() throws Exception {
        home = HomeSteps.homeAsGuest();
        View profile = profile();
        // A guest's name is the localized guest label rather than account data.
        assertEquals(PreferenceHelper.getInstance().getLanguageString("prirarix_profile_guest"), name(profile));
        assertEquals(View.GONE, profile.findViewById(R.id.tvChangePassword).getVisibility());
    }

    @Test
    public void memberSeesUserName() throws Exception {
        home = HomeSteps.homeAsMember("amy.lee@example.com", "Member123");
        View profile = profile();
        assertEquals("Amy Lee", name(profile));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvChangePassword).getVisibility());
    }
}
