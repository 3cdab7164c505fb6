/*
 * Stand-in for GeTui push SDK's PushService (GeTui is not served): the push connection service an app may
 * subclass and pass to PushManager.initialize. No push server is reached here, so the service holds no connection
 * (PushManager keeps the push state itself).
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
