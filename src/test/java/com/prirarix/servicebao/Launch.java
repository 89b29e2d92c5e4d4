/*
 * Walks the app from SplashActivity through each activity it starts, until one starts nothing
 * more. For each screen it saves a PNG through AppHarness.picture and prints the visible texts.
 * Each round waits up to 15 s for either a started activity or a message dialog. It captures the
 * dialog if one is showing, then launches the pending intent or stops when there is none. Native
 * graphics mode and the fixed qualifiers make the pictures real drawings at one known size.
 */
package com.prirarix.servicebao;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.prirarix.servicebao.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: runs the app from its launcher activity against the stand-in server, follows
 * each screen it opens until the app settles, and writes a picture and the texts of each screen
 * (target/screens). Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    /**
     * Prefixes every picture name so files sort in the order they were taken. The post-increment
     * in show makes the first one "1-splash".
     */
    private int screen = 1;

    @Test
    public void start() throws Exception {
        StubServer server = AppHarness.startServer();
        System.out.println("stand-in server at " + server.baseUrl());
        // The user accepts the permission prompt of the first start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        Activity activity = AppHarness.track(Robolectric.buildActivity(SplashActivity.class).setup()).get();
        show(activity, "splash");
        while (activity != null) {
            Activity current = activity;
            // A dialog counts as progress too, because a screen may show a message instead of
            // starting the next activity.
            AppHarness.runUntil(() -> shadowOf(current).peekNextStartedActivity() != null || AppHarness.shownDialog() != null, 15000);
            Dialog dialog = AppHarness.shownDialog();
            if (dialog != null) {
                show(dialog.getWindow().getDecorView(), "dialog");
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            // A null intent ends the loop, which is how the walk stops once the app settles.
            activity = next == null ? null : AppHarness.launch(next);
            if (activity != null) {
                // Gives the new screen 1.5 s for its requests and layout before it is drawn.
                AppHarness.runUntil(() -> false, 1500);
                // The greedy regex keeps only the text after the last dot, e.g.
                // ".dashboard.HomeActivity" becomes "HomeActivity".
                show(activity, next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            }
        }
        // Tracked activities are ended before the server stops, so their pending replies still
        // have somewhere to go.
        AppHarness.closeAll();
        server.stop();
    }

    private void show(Activity activity, String name) throws Exception {
        show(activity.getWindow().getDecorView(), name);
    }

    private void show(View root, String name) throws Exception {
        File picture = AppHarness.picture(root, (screen++) + "-" + name);
        System.out.println("== " + name + " (" + picture + ")");
        for (String text : AppHarness.texts(root)) {
            System.out.println("   " + text);
        }
    }
}
