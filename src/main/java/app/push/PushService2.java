package app.push;

import app.preference.PreferenceHelper;

import a.n.a.e;

import android.annotation.SuppressLint;
import android.content.Context;

import com.prirarix.servicebao.push.GetUiPushService;
import com.igexin.sdk.PushManager;

import r.k.c.f;
import r.k.c.g;

/**
 * Singleton wrapper around the push SDK. context must be assigned before initService is called.
 */
public final class PushService2 {
    @SuppressLint("StaticFieldLeak")
    public static volatile PushService2 instance;
    public static final Companion companion = new Companion(null);
    public Context context;

    /**
     * Only logs the stored push setting; it neither starts nor stops anything.
     */
    public final void logServiceStatus() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        g.b(preferenceHelper, "AppPreference.getInstance()");
        if (preferenceHelper.isPushEnabled()) {
            e.a("getuimanager start service");
        } else {
            e.a("getuimanager stop service");
        }
    }

    public final void initService() {
        e.a("getuimanager init service");
        PushManager instance = PushManager.getInstance();
        Context context = this.context;
        // Without a context, g.f is called and then a NullPointerException is thrown by `throw
        // null`.
        if (context != null) {
            instance.initialize(context, GetUiPushService.class);
        } else {
            g.f("context");
            throw null;
        }
    }

    public static final class Companion {
        public Companion(f marker) {
        }

        /**
         * Double-checked locking on the Companion. The field is read into a local so the volatile
         * field is read once on the fast path.
         */
        public final PushService2 getInstance() {
            PushService2 pushService2 = PushService2.instance;
            if (pushService2 == null) {
                synchronized (this) {
                    pushService2 = PushService2.instance;
                    if (pushService2 == null) {
                        pushService2 = new PushService2();
                        PushService2.instance = pushService2;
                    }
                }
            }
            return pushService2;
        }
    }
}
