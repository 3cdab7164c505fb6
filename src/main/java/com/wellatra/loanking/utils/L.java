package com.wellatra.loanking.utils;

import android.util.Log;

/**
 * 日志，调试模式下输出
 */
public class L {

    private static final String TAG = "loanking";

    private static boolean debug = false;

    public static void writeDebugLogs(boolean writeDebugLogs) {
        debug = writeDebugLogs;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void v(String msg) {
        if (debug) {
            Log.v(TAG, String.valueOf(msg));
        }
    }
}
