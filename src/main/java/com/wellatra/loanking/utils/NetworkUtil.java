package com.wellatra.loanking.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellatra.loanking.base.NetStatus;

/**
 * 网络状态
 */
public class NetworkUtil {

    public static NetStatus getNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetStatus.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetStatus.WIFI;
        }
        return NetStatus.MOBILE;
    }
}
