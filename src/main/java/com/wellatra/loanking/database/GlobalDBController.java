package com.wellatra.loanking.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.entities.UserInfo;

/**
 * 登录用户的本地保存
 */
public class GlobalDBController {

    private static final String DB_NAME = "global_user_db";
    private static final String KEY_USER = "user";
    private static final String KEY_DEVICE_NO = "deviceNo";

    private static SharedPreferences getPreferences() {
        return VkerApplication.getInstance().getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存登录用户
     */
    public static void storeUser(String deviceNo, String phone, String headImg, String wid,
                                 String nickName, String phoneRegion, String token) {
        UserInfo user = new UserInfo();
        user.phone = phone;
        user.headImg = headImg;
        user.wid = wid;
        user.nickName = nickName;
        user.phoneRegion = phoneRegion;
        user.token = token;
        getPreferences().edit().putString(KEY_DEVICE_NO, deviceNo).apply();
        forceSaveUserInfo(user);
    }

    /**
     * 覆盖保存用户信息
     */
    public static void forceSaveUserInfo(UserInfo user) {
        if (user == null) {
            getPreferences().edit().remove(KEY_USER).apply();
        } else {
            getPreferences().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
        }
        GlobalHolder.getHolder().setUser(user);
    }

    /**
     * 读取保存的用户，没有时返回 null
     */
    public static UserInfo loadUser() {
        String json = getPreferences().getString(KEY_USER, null);
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UserInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 清除保存的用户
     */
    public static void clearUser() {
        getPreferences().edit().remove(KEY_USER).apply();
    }
}
