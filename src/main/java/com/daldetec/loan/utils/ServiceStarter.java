package com.daldetec.loan.utils;

import android.content.Context;
import android.content.Intent;

public class ServiceStarter {
    public static void startServiceSafely(Context context, Intent intent) {
        try {
            // Any failure to start the service is dropped, so callers never see it.
            context.startService(intent);
        } catch (Exception e) {
            // a service that cannot be started is ignored
        }
    }
}
