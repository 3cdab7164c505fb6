package com.daldetec.loan.v3.ui;

import android.content.Context;

import com.daldetec.maf.common.AppState;

/**
 * 页面公用的提示与登录状态
 */
public class UiHelper {

    public static void showMessage(String message) {
        AppState.getInstance().showMessage(message);
    }

    public static void showToast(String message) {
        AppState.getInstance().showToast(message);
    }

    public static boolean isLoggedIn(Context context) {
        return AppState.getInstance().isLoggedIn(context);
    }
}
