/*
 * Stand-in for React Native's UiThreadUtil (React Native needs its native JS engine, not available here):
 * runs work on the main (UI) thread.
 */
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadUtil {

    private UiThreadUtil() {
    }

    public static boolean isOnUiThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /** Posts the runnable to the main thread's queue (also when called from it). */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
