package com.daldetec.loan.ui;

import android.content.Context;

import com.daldetec.loan.ESB.RequestManager;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.loan.listenter.ResponseCallback;

import java.util.Map;

/**
 * 资料页的 ESB 请求, 走 RequestManager
 */
class ApiRequests {

    static void request(Context context, String url, Map<String, String> params, ResponseCallback callback) {
        RequestManager.getInstance().request(context, url, params, callback);
    }

    static void request(Context context, String url, Map<String, String> params, ResponseCallback callback,
                        ErrorCallback errorCallback) {
        RequestManager.getInstance().request(context, url, params, callback, errorCallback);
    }
}
