/*
 * When the server key check request itself fails, shows a toast and finishes InitActivity, so
 * startup stops there.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ErrorCallback;

/**
 * 校验服务端公钥错误
 */
class ServerKeyVerifyErrorCallback implements ErrorCallback {
    final InitActivity activity;

    ServerKeyVerifyErrorCallback(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        activity.sharedState.showToast("服务端公钥校验请求失败，请新重试！");
        activity.finish();
    }
}
