/*
 * Stand-in for the GeTui push SDK (com.igexin.sdk), class PushManager. The SDK talks to GeTui's
 * cloud, which is not available here; own code doing the local part: initialize starts the app's
 * push service and makes a client id (random, local); once an intent service is registered too, it
 * gets onReceiveServicePid, onReceiveClientId and onReceiveOnlineState(true). deliverMessage hands
 * it a pass-through message (for tests and local tools).
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    private Context mContext;
    private boolean mInitialized;
    private String mClientId;
    private Class<? extends GTIntentService> mIntentServiceClass;
    private GTIntentService mIntentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the app's push service (declared in the manifest) and makes the client id. */
    public synchronized void initialize(Context context, Class<? extends Service> userServiceClass) {
        bind(context);
        if (userServiceClass != null) {
            try {
                context.startService(new Intent(context, userServiceClass));
            } catch (RuntimeException e) { // background start limits, missing declaration
                Log.w(TAG, "push service not started: " + e);
            }
        }
        if (mClientId == null) {
            mClientId = UUID.randomUUID().toString().replace("-", "");
        }
        mInitialized = true;
        announce();
    }

    /** Names the service that receives the callbacks. */
    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentServiceClass) {
        bind(context);
        mIntentServiceClass = userIntentServiceClass;
        mIntentService = null;
        announce();
    }

    /** Hands a pass-through message to the registered intent service; false when there is none yet. */
    public synchronized boolean deliverMessage(Context context, byte[] payload) {
        bind(context);
        GTIntentService service = service();
        if (service == null || !mInitialized) {
            return false;
        }
        service.onReceiveMessageData(mContext, new GTTransmitMessage(payload));
        return true;
    }

    /** A new application context (new process, or a new test) needs a new intent service instance. */
    private void bind(Context context) {
        Context app = appContext(context);
        if (app != mContext) {
            mContext = app;
            mIntentService = null;
        }
    }

    private void announce() {
        GTIntentService service = mInitialized ? service() : null;
        if (service != null) {
            service.onReceiveServicePid(mContext, Process.myPid());
            service.onReceiveClientId(mContext, mClientId);
            service.onReceiveOnlineState(mContext, true);
        }
    }

    private GTIntentService service() {
        if (mIntentService == null && mIntentServiceClass != null) {
            try {
                GTIntentService service = mIntentServiceClass.getDeclaredConstructor().newInstance();
                service.attach(mContext);
                mIntentService = service;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + mIntentServiceClass.getName(), e);
            }
        }
        return mIntentService;
    }

    private static Context appContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
