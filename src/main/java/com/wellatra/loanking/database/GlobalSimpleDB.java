package com.wellatra.loanking.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.wellatra.loanking.entities.HomeBottomNav;

/**
 * 全局的简单键值存储（SharedPreferences）
 */
public class GlobalSimpleDB {

    private static final String DB_NAME = "global_simple_db";

    private static final String KEY_HOME_BOTTOM_NAV = "HOME_BOTTOM_NAV";

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
    }

    public static void store(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void store(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void store(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * 首次启动、首次登录的标记在未写入前为 true
     */
    public static boolean getBoolean(Context context, String key) {
        boolean defValue = "FIRST_LAUNCH".equals(key) || "FIRST_LOGIN".equals(key);
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    /**
     * 保存底部导航
     */
    public static void saveHomeBottomNavData(Context context, HomeBottomNav homeBottomNav) {
        if (homeBottomNav == null) {
            getPreferences(context).edit().remove(KEY_HOME_BOTTOM_NAV).apply();
        } else {
            store(context, KEY_HOME_BOTTOM_NAV, new Gson().toJson(homeBottomNav));
        }
    }

    /**
     * 读取底部导航
     *
     * @param isClear 读取后是否清除
     */
    public static HomeBottomNav getHomeBottomNavData(Context context, boolean isClear) {
        String json = getString(context, KEY_HOME_BOTTOM_NAV);
        if (isClear) {
            saveHomeBottomNavData(context, null);
        }
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, HomeBottomNav.class);
        } catch (Exception e) {
            return null;
        }
    }
}
