package com.wellatra.library.groups.network.util;

import android.util.Log;

/**
 * 网络层日志，writeDebugLogs(true) 时才输出
 */
public class NetLog {

    private static final String TAG = "NetLog";
    private static volatile boolean debug = false;

    public static void writeDebugLogs(boolean writeDebugLogs) {
        debug = writeDebugLogs;
    }

    public static void d(String message) {
        if (debug && message != null) {
            Log.d(TAG, message);
        }
    }
}
