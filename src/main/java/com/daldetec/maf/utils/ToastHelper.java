package com.daldetec.maf.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * Toast 提示，可在任意线程调用
 */
public class ToastHelper {
    private final Context context;

    private ToastHelper(Context context) {
        this.context = context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static ToastHelper with(Context context) {
        return new ToastHelper(context);
    }

    public static ToastHelper getInstance(Context context) {
        return with(context);
    }

    public void show(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (context == null) {
            Log.w("ToastHelper", message);
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
