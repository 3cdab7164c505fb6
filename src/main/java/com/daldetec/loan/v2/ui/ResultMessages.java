package com.daldetec.loan.v2.ui;

import android.text.TextUtils;

import org.json.JSONObject;

/** 读取返回报文中的 ResultMessage */
final class ResultMessages {

    static String of(String body, String fallback) {
        try {
            String message = new JSONObject(body).optString("ResultMessage");
            if (!TextUtils.isEmpty(message) && !"null".equals(message)) {
                return message;
            }
        } catch (Exception ignored) {
        }
        return fallback;
    }

    static JSONObject parse(String body) {
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
