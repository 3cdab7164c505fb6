package com.daldetec.loan.ESB;

import android.content.Context;

import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.loan.listenter.ResponseCallback;

import java.util.Map;

class PasswordRetryListener implements ResponseCallback {

    final RequestManager manager;
    final Map params;
    final Context context;
    final String url;
    final ResponseCallback callback;
    final ErrorCallback errorCallback;

    PasswordRetryListener(RequestManager manager,
                          final Map params,
                          final Context context,
                          final String url,
                          final ResponseCallback callback,
                          final ErrorCallback errorCallback) {

        this.manager = manager;
        this.params = params;
        this.context = context;
        this.url = url;
        this.callback = callback;
        this.errorCallback = errorCallback;
    }


    @Override
    public void divisionSystemProcess(int result, String originJContent) {
        //密钥校验成功
        if (result == 0) {
            if (params.containsKey("Password")) {
                String pwdString = ((String) params.get("Password")).toString();

                params.put("Password", manager.encryptData(pwdString));
            }
            manager.requestWithRetry(context, url, params, callback, errorCallback, manager.timeoutSeconds);
        } else {
            if (callback != null) {
                callback.divisionSystemProcess(result, originJContent);
            }
        }
    }

}
