/*
 * Stand-in for the GeTui push SDK (com.igexin.sdk), class PushService. The SDK is a device/cloud
 * service not served here; own code. The app subclasses it and names it in PushManager.initialize.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
