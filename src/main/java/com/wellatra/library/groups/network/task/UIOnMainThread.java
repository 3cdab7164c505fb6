package com.wellatra.library.groups.network.task;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行
 */
public class UIOnMainThread {

    /**
     * 已在主线程时立即执行，否则投递到主线程
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
