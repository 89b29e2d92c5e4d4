/*
 * Stand-in for the GeTui push SDK (com.igexin.sdk), class GTIntentService. Own code.
 * The app subclasses it to receive the SDK's callbacks; PushManager makes one instance per
 * registered class (on the application context) and calls these on the caller's thread.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    /** A pass-through message; the app's payload is in msg.getPayload(). */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Gives the instance its context and creates it (PushManager only). */
    final void attach(Context base) {
        attachBaseContext(base);
        onCreate();
    }
}
