package com.daldetec.maf.common;

import android.content.Context;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.log.Logger;
import com.daldetec.maf.utils.PrefsUtils;

import java.util.Locale;

/**
 * SDK 共享状态：提示、日志、登录状态，以及保存在 {@link PrefsUtils} 里的应用状态值
 */
public class AppState {
    private static final AppState instance = new AppState();

    public static AppState getInstance() {
        return instance;
    }

    private AppState() {
    }

    public void showMessage(String message) {
        ToastHelper.getInstance().show(message);
    }

    public void showToast(String message) {
        ToastHelper.getInstance().show(message);
    }

    public void show(String message) {
        ToastHelper.getInstance().show(message);
    }

    public void showError(String message) {
        Logger.debug("AppState", "error: " + message);
        ToastHelper.getInstance().show(message);
    }

    public void showErrorToast(String message) {
        showError(message);
    }

    public void log(String tag, String message) {
        Logger.debug(tag, message);
    }

    public void logDebug(String tag, String message) {
        Logger.debug(tag, message);
    }

    public boolean isLoggedIn(Context context) {
        return SessionStore.getInstance().hasSession(context);
    }

    public boolean isSessionActive(Context context) {
        return isLoggedIn(context);
    }

    public void clearSession() {
        SessionStore.getInstance().clearSession(AppContext.getContext());
    }

    public String formatAmount(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    public static void putBoolean(String key, boolean value) {
        PrefsUtils.putBoolean(AppContext.getContext(), key, value);
    }

    public static void saveBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PrefsUtils.getBoolean(AppContext.getContext(), key, defValue);
    }

    public static boolean getValue(String key) {
        return getBoolean(key, false);
    }

    public static boolean hasKey(String key) {
        return PrefsUtils.contains(AppContext.getContext(), key);
    }

    public static void putInt(String key, int value) {
        PrefsUtils.putInt(AppContext.getContext(), key, value);
    }

    public static int getInt(String key, int defValue) {
        return PrefsUtils.getInt(AppContext.getContext(), key, defValue);
    }
}
