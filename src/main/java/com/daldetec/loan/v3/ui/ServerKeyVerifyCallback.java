/*
 * Handles the server key check in InitActivity. A non-zero status shows a toast and finishes the
 * activity, ending startup; status 0 moves on to the account binding check.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.ResponseCallback;

/**
 * 校验服务端公钥
 */
class ServerKeyVerifyCallback implements ResponseCallback {
    final InitActivity activity;

    ServerKeyVerifyCallback(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int statusCode, String statusMessage) {
        if (statusCode != 0) {
            activity.sharedState.showToast("服务端公钥校验失败，请新重试！");
            activity.finish();
        } else {
            activity.checkAccountBinding();
        }
    }
}
