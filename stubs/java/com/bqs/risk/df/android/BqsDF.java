/*
 * Stand-in for the BQS risk SDK's device-fingerprint entry BqsDF (BQS is not served).
 * No BQS server is reachable: initialize() makes this install's token key once (kept in SharedPreferences) and
 * tells the listener; getTokenKey() returns it, or "" before initialize(). getRuntimePermissions() lists the
 * permissions the fingerprint would like granted before initialize().
 */
package com.bqs.risk.df.android;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class BqsDF {

    private static final String PREFS = "bqs_df_stand_in";
    private static final String KEY_TOKEN = "token_key";

    /** Told when the token key is ready (or initialize() failed). */
    public interface OnBqsDFListener {
        void onSuccess(String tokenKey);

        void onFailure(String resultCode, String resultDesc);
    }

    private static String tokenKey = "";
    private static Context tokenApp;
    private static OnBqsDFListener listener;

    private BqsDF() {
    }

    public static synchronized void setOnBqsDFListener(OnBqsDFListener l) {
        listener = l;
    }

    public static String[] getRuntimePermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    /** Makes (first time) or reloads this install's token key; partnerId names the BQS customer and must be given. */
    public static void initialize(Context context, String partnerId) {
        final OnBqsDFListener l;
        final String token;
        synchronized (BqsDF.class) {
            l = listener;
            if (context == null || partnerId == null || partnerId.length() == 0) {
                token = null;
            } else {
                Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String stored = prefs.getString(KEY_TOKEN, null);
                if (stored == null) {
                    stored = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString(KEY_TOKEN, stored).apply();
                }
                tokenKey = stored;
                tokenApp = app;
                token = stored;
            }
        }
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    l.onSuccess(token);
                } else {
                    l.onFailure("-1", "context and partnerId are required");
                }
            }
        });
    }

    /** This install's token key once initialize() ran in the running application, else "". */
    public static synchronized String getTokenKey() {
        if (tokenApp != null && tokenApp != currentApplication()) {
            // another application (a new process, or the next test): not initialised there yet
            tokenApp = null;
            tokenKey = "";
        }
        return tokenKey;
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (Exception e) {
            return null;
        }
    }
}
