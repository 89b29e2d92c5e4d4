/*
 * Keeps one shared manager for the push SDK's PushManager, created lazily through
 * Companion.getInstance. Callers must set context before initService, which initializes
 * PushManager with the app's push service and registers its intent service. Without a context,
 * initService throws. logServiceStatus only logs whether the push preference is on and starts or
 * stops nothing.
 */
package app.push;

import app.preference.PreferenceHelper;

import app.log.AppLogger;

import android.annotation.SuppressLint;
import android.content.Context;

import com.prirarix.servicebao.push.GetUiIntentService;
import com.prirarix.servicebao.push.GetUiPushService;
import com.igexin.sdk.PushManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GetUiManager {
    /**
     * Suppresses lint's warning about a Context held through a static field.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile GetUiManager instance;
    /**
     * The null argument only satisfies the DefaultConstructorMarker constructor.
     */
    public static final Companion companion = new Companion(null);
    public Context context;

    public final void logServiceStatus() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        // Throws IllegalStateException with this expression text if PreferenceHelper.getInstance
        // returned null.
        Intrinsics.checkExpressionValueIsNotNull(preferenceHelper, "AppPreference.getInstance()");
        if (preferenceHelper.isPushEnabled()) {
            AppLogger.log("getuimanager start service");
        } else {
            AppLogger.log("getuimanager stop service");
        }
    }

    public final void initService() {
        AppLogger.log("getuimanager init service");
        PushManager instance = PushManager.getInstance();
        Context context = this.context;
        // Without a context, throwUninitializedPropertyAccessException reports the missing
        // context.
        if (context != null) {
            instance.initialize(context, GetUiPushService.class);
            // Client ids and pass-through messages go to the app's intent service.
            instance.registerPushIntentService(context, GetUiIntentService.class);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            // Never reached, because the call above always throws; it tells the compiler this
            // branch ends.
            throw null;
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * The local copy avoids extra reads of the volatile field, and the recheck under the lock
         * stops two threads from each creating a manager. A new manager has no context yet.
         */
        public final GetUiManager getInstance() {
            GetUiManager manager = GetUiManager.instance;
            if (manager == null) {
                synchronized (this) {
                    manager = GetUiManager.instance;
                    if (manager == null) {
                        manager = new GetUiManager();
                        GetUiManager.instance = manager;
                    }
                }
            }
            return manager;
        }
    }
}
