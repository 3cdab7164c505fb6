package com.wellatra.loanking.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户相关的简单键值存储（SharedPreferences）
 */
public class UserSimpleDB {

    private static final String DB_NAME = "user_simple_db";

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
    }

    public static String getUserString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void saveUserString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
