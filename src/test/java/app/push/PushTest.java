/*
 * Checks push handling under Robolectric. The client id cached during start-up must be sent with a
 * member login. Pass-through messages delivered through PushManager must become notifications only
 * when their body parses and while the push switch in security settings is on. setUp clears
 * CachedResponses.cachedValue so each test sees only the value its own start-up produces.
 */
package app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.igexin.sdk.PushManager;
import com.kyleduo.switchbutton.SwitchButton;
import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;

import app.settings.ProfileFragment;
import app.settings.security.SecuritySettingsFragment;
import app.ui.bottombar.HomeSteps;
import app.web.CachedResponses;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * A JSON body with title and content fields, which the expected notification title and text
     * are taken from.
     */
    private static final byte[] ANNOUNCEMENT = "{\"title\":\"Market closed\",\"content\":\"Typhoon signal No. 8\"}"
            .getBytes(StandardCharsets.UTF_8);

    private StubServer server;
    /**
     * The application context is used both to deliver messages and to reach the
     * NotificationManager whose shadow counts posted notifications.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = AppHarness.startServer();
        CachedResponses.cachedValue = null;
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void clientIdFromStartUpGoesOutWithMemberLogin() throws Exception {
        HomeSteps.homeAsMember("amy.lee@example.com", "Member123");
        // The value was cleared in setUp, so a non-null value here must come from this start-up,
        // and it must match the ChannelId sent with LoginMember.
        assertNotNull(CachedResponses.cachedValue);
        assertEquals(CachedResponses.cachedValue, server.lastRequest("LoginMember").get("ChannelId"));
    }

    @Test
    public void passThroughMessageIsShownOnlyWhilePushIsOn() throws Exception {
        FragmentActivity home = HomeSteps.homeAsGuest();
        assertTrue(PushManager.getInstance().deliverMessage(context, ANNOUNCEMENT));
        assertEquals(1, notifications().size());
        Notification shown = notifications().getAllNotifications().get(0);
        assertEquals("Market closed", shadowOf(shown).getContentTitle().toString());
        assertEquals("Typhoon signal No. 8", shadowOf(shown).getContentText().toString());
        // The notification's content intent opens SplashActivity.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        HomeSteps.tab(home, 4);
        SecuritySettingsFragment settings = HomeSteps.open(home,
                HomeSteps.page(home, ProfileFragment.class).getView().findViewById(R.id.tvSecurity), SecuritySettingsFragment.class);
        ((SwitchButton) settings.getView().findViewById(R.id.switchPush)).setChecked(false);
        // Delivery still returns true with the switch off, but the count stays at 1, so no new
        // notification was posted.
        assertTrue(PushManager.getInstance().deliverMessage(context, ANNOUNCEMENT));
        assertEquals(1, notifications().size());
    }

    @Test
    public void emptyOrUnreadableMessageShowsNothing() throws Exception {
        HomeSteps.homeAsGuest();
        // An empty body and a body that is plain text rather than JSON are both accepted by
        // deliverMessage, yet neither posts a notification.
        assertTrue(PushManager.getInstance().deliverMessage(context, new byte[0]));
        assertTrue(PushManager.getInstance().deliverMessage(context, "Market closed".getBytes(StandardCharsets.UTF_8)));
        assertEquals(0, notifications().size());
    }
}
