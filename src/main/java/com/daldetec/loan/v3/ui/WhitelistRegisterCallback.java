/*
 * Handles the one-step registration reply for whitelisted users during InitActivity's startup. On
 * status 0 it parses tokens, OpenID and UserName and saves them, with the activity's mobile,
 * through chained SessionStore calls, then records success. A parse failure records the failure
 * and clears the session instead. Every path except a finishing activity ends in checkLoginState.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

import org.json.JSONObject;

/**
 * 白名单用户一键注册响应回调
 */
class WhitelistRegisterCallback implements ResponseCallback {
    final InitActivity activity;

    WhitelistRegisterCallback(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int statusCode, String statusMessage) {
        // A reply that arrives after the activity started finishing is dropped, with no tracking
        // and no checkLoginState.
        if (activity.isFinishing()) {
            return;
        }
        if (statusCode == 0) {
            try {
                JSONObject jsonObject = new JSONObject(statusMessage);
                String refreshToken = jsonObject.getString("RefreshToken");
                String openId = jsonObject.getString("OpenID");
                // AccessToken is read before anything is saved, but UserName is read only after
                // the tokens and OpenID are stored. If UserName is missing, the chain stops
                // halfway, and the catch below clears whatever was stored.
                SessionStore.getInstance()
                        .saveTokens(activity, jsonObject.getString("AccessToken"), refreshToken)
                        .saveOpenId(activity, openId)
                        .saveUsername(activity, jsonObject.getString("UserName"))
                        .saveMobile(activity, activity.mobile);
                AnalysisTracker.track(AnalysisEvent.create("wiz_init",
                        AnalysisEvent.AnalysisTagHelper.of(new String[]{"reg", "whitelist"}),
                        "白名单注册-成功").remark("白名单注册").build());
                // Reached only after every save in the chain succeeded.
                CouponActivity.markShowTimesOnce();
            } catch (Exception e) {
                AnalysisTracker.track(AnalysisEvent.create("wiz_init",
                        AnalysisEvent.AnalysisTagHelper.of(new String[]{"reg", "whitelist"}),
                        "白名单注册-解析失败").status("1")
                        .remark("白名单注册").build());
                AnalysisTracker.track(AnalysisEvent.create("whitelist_reg_exce",
                        "【解析】一键白名单异常").remark("【解析】一键白名单异常").detail(statusMessage).build());
                SessionStore.getInstance().clearSession(activity);
            }
        } else {
            AnalysisTracker.track(AnalysisEvent.create("whitelist_reg_exce",
                    "一键白名单异常").remark("一键白名单异常").detail(statusMessage).build());
        }
        // Runs after success, after a parse failure that cleared the session, and after a non-zero
        // status.
        activity.checkLoginState();
    }
}
