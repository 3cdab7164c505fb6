package com.daldetec.maf.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SDK 的 SharedPreferences 存取，所有数据存在同一个文件 {@link #PREFS_NAME}
 */
public class PrefsUtils {
    public static final String PREFS_NAME = "daldetec_loan_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /** 未保存或为空时返回默认值 */
    public static String getStringOrDefault(Context context, String key, String defValue) {
        String value = prefs(context).getString(key, null);
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void saveInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }
}
