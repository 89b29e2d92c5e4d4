/*
 * Drives the splash screen under Robolectric against the harness server and checks which way
 * start-up goes: a root warning, an update prompt, a no-network retry, or on to login with the
 * fetched tables stored. Each test sets up the server or the package manager first and only then
 * builds the activity through start(), because the checks run while the activity is set up.
 * Results are read from three places: what the activity started, the dialog AppHarness reports and
 * the request counts the server keeps.
 */
package com.prirarix.servicebao.splash;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.login.LoginActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.locale.LanguageManager;
import app.preference.PreferenceHelper;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Set in setUp before every test; tests change its settings or queue failures before calling
     * start().
     */
    private StubServer server;
    private ActivityController<SplashActivity> controller;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
        // Granted before any activity is built, so each test starts the splash screen with both
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // @After runs even after a failed assertion, so AppHarness.closeAll is reached at the end
        // of every test.
        AppHarness.closeAll();
    }

    private SplashActivity start() {
        // setup() takes the activity through create, start and resume in one call, so the
        // activity's start-up code has already run when start() returns.
        controller = AppHarness.track(Robolectric.buildActivity(SplashActivity.class).setup());
        return controller.get();
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, which is
        // why the polling conditions below use peekNextStartedActivity and leave the intent for
        // this call.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsVersionLabel() {
        SplashActivity activity = start();
        TextView version = activity.findViewById(R.id.tvVersion);
        // Pairs with the update tests, where the server's 1.2.0 must count as newer than this
        // 1.0.0.
        assertEquals("Version 1.0.0", version.getText().toString());
    }

    @Test
    public void rootToolStopsStartUp() {
        PackageInfo tool = new PackageInfo();
        // An installed package under this name is what the test expects to set off the root
        // warning.
        tool.packageName = "eu.chainfire.supersu";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tool);
        SplashActivity activity = start();

        // Read straight after start() with no wait, so the warning is expected to be up by the end
        // of setup.
        Dialog dialog = AppHarness.shownDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(R.id.message_text);
        assertEquals(activity.getString(R.string.root_detected_dialog), message.getText().toString());
        // The condition never holds, so this only lets queued and background work run for the full
        // 300 before the count is read; a zero count shows start-up never asked for the system
        // setting.
        AppHarness.runUntil(() -> false, 300);
        assertEquals(0, server.requestCount("GetSystemSetting"));
    }

    @Test
    public void startUpStoresTablesAndOpensLogin() {
        SplashActivity activity = start();
        // No dialog right after setup: no root warning and no prompt on the normal path.
        assertNull(AppHarness.shownDialog());
        // Polls up to 15000 for the first started activity; peek leaves the intent queued for
        // next() below.
        assertTrue(AppHarness.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000));

        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        PreferenceHelper preferences = PreferenceHelper.getInstance();
        // Start-up is expected to keep the server's StringHash as the last-updated marker.
        assertEquals(server.setting("StringHash"), preferences.getLastUpdated());
        // Three stock lists are expected, keyed by LanguageManager.AppLocale, and the traditional
        // Chinese one must hold entries.
        assertEquals(3, preferences.getStockList().size());
        assertFalse(preferences.getStockList().get(LanguageManager.AppLocale.TRADITIONAL_CHINESE).isEmpty());
        assertEquals(1, server.requestCount("GetCountryCode"));
    }

    @Test
    public void newerVersionShowsUpdateDialog() {
        server.setSetting("Android_Version", "1.2.0");
        // Installs an app that handles VIEW intents with the market scheme, so the store intent
        // the dialog sends has a target.
        AppHarness.install("com.android.vending", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "market");
        SplashActivity activity = start();
        assertTrue(AppHarness.runUntil(() -> AppHarness.shownDialog() != null, 15000));

        Dialog dialog = AppHarness.shownDialog();
        TextView message = dialog.findViewById(R.id.message_text);
        assertEquals(activity.getString(R.string.app_version_update_dialog, "1.2.0"), message.getText().toString());
        // The negative button is the one expected to open the store.
        dialog.findViewById(R.id.neg_button).performClick();
        Intent store = next(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=com.prirarix.servicebao", store.getDataString());
        assertTrue(activity.isFinishing());
        // No GetStockList request: start-up stops at the update prompt and does not go on to load
        // tables.
        assertEquals(0, server.requestCount("GetStockList"));
    }

    @Test
    public void missingVersionSettingStillOpensLogin() {
        // A null version setting should neither show the update prompt nor block the way to login.
        server.setSetting("Android_Version", null);
        SplashActivity activity = start();
        assertTrue(AppHarness.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000));
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void appVersionWithSuffixIsComparedByItsNumbers() {
        // Changes the installed version name before the activity reads it; with 1.0.0-beta the
        // test expects the numbers 1.0.0 to be compared, so 1.2.0 still counts as newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0.0-beta";
        server.setSetting("Android_Version", "1.2.0");
        SplashActivity activity = start();
        assertEquals(activity.getString(R.string.app_version_update_dialog, "1.2.0"), AppHarness.dialogMessage());
    }

    @Test
    public void failedStringDownloadRetriesFromNoNetworkDialog() {
        // Only the first GetStringFile request fails; the retry's request gets a normal answer.
        server.failNext("GetStringFile", 1);
        SplashActivity activity = start();
        assertTrue(AppHarness.runUntil(() -> AppHarness.shownDialog() != null, 15000));
        // Nothing has been started while the no-network dialog is up.
        assertNull(next(activity));

        View retry = AppHarness.shownDialog().findViewById(R.id.button_retry);
        // no string table is stored yet: the dialog has the app's own texts
        assertEquals(Arrays.asList(activity.getString(R.string.no_network_title), activity.getString(R.string.no_network_subtitle),
                activity.getString(R.string.no_network_retry)), AppHarness.texts(retry.getRootView()));
        // Retrying repeats the string download, two requests in all, and the second one stores
        // StringHash as a normal start does.
        retry.performClick();
        assertTrue(AppHarness.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000));
        assertEquals(2, server.requestCount("GetStringFile"));
        assertEquals(server.setting("StringHash"), PreferenceHelper.getInstance().getLastUpdated());
    }
}
