/*
 * Handles the reply that issues a new refresh token during InitActivity's startup. On status 0 it
 * reads RefreshToken, OpenId and Flag from the Content object. It saves Flag through
 * SessionStore.saveNoSms and passes the token and id to onRefreshTokenReceived. Any other status,
 * or a missing or mistyped field, is logged, and startup moves to checkLoginState instead.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

import org.json.JSONObject;

/**
 * 获取新的 RefreshToken
 */
class RefreshTokenCallback implements ResponseCallback {
    final InitActivity activity;

    RefreshTokenCallback(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int statusCode, String statusMessage) {
        if (statusCode == 0) {
            try {
                JSONObject object = new JSONObject(statusMessage);
                JSONObject content = object.getJSONObject("Content");
                String refreshToken = content.getString("RefreshToken");
                String openId = content.getString("OpenId");
                // Flag is read and saved before onRefreshTokenReceived runs. If any of the three
                // fields is missing, the exception skips both the save and the hand-off.
                SessionStore.getInstance().saveNoSms(activity, content.getBoolean("Flag"));
                activity.onRefreshTokenReceived(refreshToken, openId);
                return;
            } catch (Exception e) {
                AnalysisTracker.track(AnalysisEvent.create("refreshtoken_exce",
                        "【解析】获取RefreshToken异常").remark("【解析】获取RefreshToken异常").detail(statusMessage)
                        .build());
            }
        } else {
            AnalysisTracker.track(AnalysisEvent.create("refreshtoken_exce",
                    "获取RefreshToken异常").remark("获取RefreshToken异常").detail(statusMessage).build());
        }
        activity.checkLoginState();
    }
}
