package app.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import app.locale.LanguageManager;
import app.preference.PreferenceHelper;
import app.preference.SessionStore;
import app.ui.bottombar.HomeSteps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    @Test
    public void expiredTokenShowsDialogAndLogsOut() throws Exception {
        Intent home = AppHarness.loginCustomer(HomeSteps.startApp(), "80012345", "Passw0rd1");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        server.expireTokens();
        Activity activity = AppHarness.launch(home);
        assertTrue(AppHarness.runUntil(() -> AppHarness.shownDialog() != null, 15000));
        Dialog dialog = AppHarness.shownDialog();
        assertEquals("Your session has expired. Please log in again.",
                ((TextView) dialog.findViewById(R.id.message_text)).getText().toString());

        dialog.findViewById(R.id.neg_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(SessionStore.getInstance().getCustomerToken());
    }

    @Test
    public void textsFollowTheChosenLanguage() throws Exception {
        HomeSteps.startApp();
        LanguageManager languages = LanguageManager.getInstance();
        PreferenceHelper preferences = PreferenceHelper.getInstance();

        languages.setLocale(LanguageManager.AppLocale.TRADITIONAL_CHINESE);
        assertEquals("確定", preferences.getLanguageString("prirarix_ok"));
        languages.setLocale(LanguageManager.AppLocale.SIMPLIFIED_CHINESE);
        assertEquals("确定", preferences.getLanguageString("prirarix_ok"));
        languages.setLocale(LanguageManager.AppLocale.ENGLISH);
        assertEquals("OK", preferences.getLanguageString("prirarix_ok"));
        assertEquals("", preferences.getLanguageString("no_such_key"));
    }
}
