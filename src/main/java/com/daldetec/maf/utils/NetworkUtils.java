package com.daldetec.maf.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daldetec.loan.AppContext;

import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * @return 当前网络类型 (ConnectivityManager.TYPE_*)，无网络时为 -1
     */
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork(AppContext.getContext());
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * 系统连接服务报告已连接（没有该服务时不看它），且本机有启用的网络接口
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return false;
            }
        }
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                if (interfaces.nextElement().isUp()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // 视为无网络
        }
        return false;
    }
}
