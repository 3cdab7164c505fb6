package com.daldetec.loan.log;

import android.util.Log;

/**
 * SDK 日志
 */
public class Logger {
    public static final String TAG = "LOANSDK";

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg, Throwable t) {
        Log.i(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void print(Object obj) {
        Log.v(TAG, String.valueOf(obj));
    }
}
