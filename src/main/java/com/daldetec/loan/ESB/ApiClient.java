package com.daldetec.loan.ESB;

import android.content.Context;

import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.loan.listenter.ResponseCallback;

import java.util.Map;

/**
 * 页面碎片使用的请求入口，请求由 {@link RequestManager} 发送
 */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    private ApiClient() {
    }

    public void request(Context context, String url, Map<String, String> params, ResponseCallback callback) {
        RequestManager.getInstance().request(context, url, params, callback);
    }

    public void requestWithErrorCallback(Context context, String url, Map<String, String> params,
                                         ResponseCallback callback, ErrorCallback errorCallback) {
        RequestManager.getInstance().request(context, url, params, callback, errorCallback);
    }

    public void sendRequest(Context context, String url, Map<String, String> params,
                            ResponseCallback callback, ErrorCallback errorCallback) {
        RequestManager.getInstance().request(context, url, params, callback, errorCallback);
    }
}
