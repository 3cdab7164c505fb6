/*
 * Handles the reply to the check of whether a phone number is already registered, and picks
 * InitActivity's next startup step. A zero status with IsExist false hands off to checkUserRole.
 * IsExist true with a non-empty phone and password starts a token refresh; its success and failure
 * runnables reach the activity through this object's fields. Every other outcome, including a
 * non-zero status, a parse failure, or a registered account without credentials, falls through to
 * checkLoginState.
 */
package com.daldetec.loan.v3.ui;

import android.text.TextUtils;

import com.daldetec.loan.ESB.RequestManager;
import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

import org.json.JSONObject;

/**
 * 判断手机号是否已注册
 */
class AccountExistCallback implements ResponseCallback {
    final InitActivity activity;
    final String phone;
    final String password;

    AccountExistCallback(InitActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void divisionSystemProcess(int statusCode, String statusMessage) {
        // Only status 0 carries a body worth parsing. A missing or non-boolean IsExist throws
        // inside the try and is logged.
        if (statusCode == 0) {
            try {
                JSONObject object = new JSONObject(statusMessage);
                boolean exist = object.getBoolean("IsExist");
                if (!exist) {
                    // not exist
                    activity.checkUserRole();
                    return;
                } else {
                    // exist
                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                        // refresh token
                        RequestManager.getInstance()
                                .refreshToken(activity, phone, password, new AccountExistSuccessRunnable(this),
                                        new AccountFallbackRunnable(this));
                        // Returning here leaves checkLoginState to the refresh runnables. An empty
                        // phone or password skips the refresh and reaches checkLoginState
                        // directly.
                        return;
                    }
                }
            } catch (Exception e) {
                AnalysisTracker.track(AnalysisEvent.create("acctexst_exce",
                        "【解析】判断手机号是否已注册异常").remark("【解析】判断手机号是否已注册异常").detail(statusMessage)
                        .build());
            }
        } else {
            AnalysisTracker.track(AnalysisEvent.create("acctexst_exce",
                    "判断手机号是否已注册异常").remark("判断手机号是否已注册异常").detail(statusMessage).build());
        }
        activity.checkLoginState();
    }
}
