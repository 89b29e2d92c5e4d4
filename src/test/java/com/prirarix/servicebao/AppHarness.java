package com.prirarix.servicebao;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.login.ui.CustomerLoginFragment;
import app.preference.PreferenceHelper;
import app.web.NetworkConfig;
import com.prirarix.servicebao.splash.SplashActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server: starts the server once, points the
 * app's base URLs at it, lets the main looper and the network threads run, and records screens.
 */
public final class AppHarness {
    /**
     * This is static and kept across tests, so startServer can stop the previous server.
     */
    public static StubServer server;

    private AppHarness() {
    }

    private static final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Starts a fresh stand-in server (fresh state from its seed) and points the app at it. */
    public static StubServer startServer() {
        if (server != null) {
            // Stops the previous test's server so its port and threads do not linger.
            server.stop();
        }
        // Port 0 lets the system pick a free port; baseUrl() carries the real one.
        server = StubServer.start(0);
        // The app's network config reads its base URL from this property, so it must be set before
        // any screen is started.
        System.setProperty(NetworkConfig.SERVER_PROPERTY, server.baseUrl());
        return server;
    }

    /** Remembers an activity so that closeAll() takes it through its end. */
    public static <T extends ActivityController<?>> T track(T controller) {
        controllers.add(controller);
        return controller;
    }

    /**
     * Lets replies still on their way arrive, then ends every tracked activity, so none stays
     * registered on the global event bus and no late reply reaches the next test.
     */
    public static void closeAll() {
        // The condition never holds, so this just runs the looper for 300 ms to let pending
        // replies arrive.
        runUntil(() -> false, 300);
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyEnded) {
                // an activity that ended itself has nothing left to close
            }
        }
        // Cleared so the next test's closeAll does not touch activities that have already ended.
        controllers.clear();
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Idling first runs whatever the network threads posted before the condition is
            // checked. Even a zero timeout gets one pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The condition is checked once more after the deadline passes, so a result that
            // arrives at the last moment still counts.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // Sleeping gives the network threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up, reporting the condition as not met.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Starts the app as the launcher does, with the permission prompt accepted, and returns the
     * screen the splash opens once its start-up downloads are done.
     */
    public static Activity startApp() throws ClassNotFoundException {
        // Granted before the splash is built, so no permission prompt stops it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity splash = track(Robolectric.buildActivity(SplashActivity.class).setup()).get();
        // Robolectric records started activities instead of running them; peek to wait, then take
        // the intent and launch it here.
        if (!runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000)) {
            throw new AssertionError("the splash opened no screen");
        }
        return launch(shadowOf(splash).getNextStartedActivity());
    }

    /** Starts the activity an intent names, as the system would. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return track(Robolectric.buildActivity(type, intent).setup()).get();
    }

    /** The first fragment of a type in a fragment manager or any of its children. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // The search is depth-first with each parent before its children, and the first match in
        // that order wins.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Whether a fragment of a type is on screen: found, with its view, resumed and not hidden. */
    public static boolean shown(FragmentManager manager, Class<? extends Fragment> type) {
        Fragment f = find(manager, type);
        // A fragment lower in a stack can be found but is not resumed, or is hidden, so it does
        // not count as shown.
        return f != null && f.getView() != null && f.isResumed() && !f.isHidden();
    }

    /** Types into the text field of one of the app's labelled input rows. */
    public static void type(View page, int field, String text) {
        ((TextView) page.findViewById(field).findViewById(R.id.item_edittext)).setText(text);
    }

    /** Logs a customer in on the login screen; returns the screen the login opens. */
    public static Intent loginCustomer(FragmentActivity login, String account, String password) {
        View page = find(login.getSupportFragmentManager(), CustomerLoginFragment.class).getView();
        type(page, R.id.member_account_view, account);
        type(page, R.id.member_password_view, password);
        page.findViewById(R.id.login_view).performClick();
        // The wait's result is ignored; if no screen starts within 15 s this returns null.
        runUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 15000);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Makes an app (or a link scheme) openable on the phone, as an installed app would. */
    public static void install(String packageName, String action, String category, String... schemes) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        packages.addIntentFilterForActivity(component, filter);
    }

    /** The message dialog on top (the app's GeneralDialog), if one is showing. */
    public static Dialog shownDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, so the dialog shown last wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            // A message dialog is recognised by its message text or its retry button.
            if (dialog.isShowing() && (dialog.findViewById(R.id.message_text) != null || dialog.findViewById(R.id.button_retry) != null)) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits for the message dialog, and closes it once its message is read. */
    public static String dialogMessage() {
        assertTrue(runUntil(() -> shownDialog() != null, 15000));
        Dialog dialog = shownDialog();
        String message = ((TextView) dialog.findViewById(R.id.message_text)).getText().toString();
        // Dismissed so the next shownDialog() does not return it again.
        dialog.dismiss();
        return message;
    }

    /** The text stored under this key, in the app's language. */
    public static String text(String key) {
        return PreferenceHelper.getInstance().getLanguageString(key);
    }

    /** The error text under a form field, or null while it is hidden. */
    public static String error(View page, int id) {
        TextView view = page.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Views that are not visible are skipped along with all their children; empty texts are
        // skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws a window's view tree into target/screens/<name>.png. */
    public static File picture(View root, String name) throws IOException {
        // A view that was never laid out reports a size of 0, so 1080×1920 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
