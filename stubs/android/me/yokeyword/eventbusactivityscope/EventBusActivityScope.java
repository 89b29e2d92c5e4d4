/*
 * Stand-in for EventBusActivityScope (me.yokeyword:eventbus-activity-scope), not served here.
 * Own code: one org.greenrobot.eventbus.EventBus per Activity, made on first use and dropped
 * when the activity is destroyed.
 */
package me.yokeyword.eventbusactivityscope;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.WeakHashMap;

public final class EventBusActivityScope {
    private static final Map<Activity, EventBus> BUSES = new WeakHashMap<>();
    private static Application sWatched;

    private EventBusActivityScope() {
    }

    /** The activity's own bus. A null or destroyed activity gets a fresh bus that nobody listens to. */
    public static EventBus getDefault(Activity activity) {
        if (activity == null) {
            Log.w("EventBusActivityScope", "getDefault(null): returning an unattached bus");
            return EventBus.builder().build();
        }
        synchronized (BUSES) {
            EventBus bus = BUSES.get(activity);
            if (bus == null) {
                bus = EventBus.builder().build();
                if (!activity.isDestroyed()) {
                    BUSES.put(activity, bus);
                    watch(activity.getApplication());
                }
            }
            return bus;
        }
    }

    private static void watch(Application app) {
        if (app == null || app == sWatched) {
            return;
        }
        sWatched = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (BUSES) {
                    BUSES.remove(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
