/*
 * Handles the body of a login response. It closes the progress session, parses the body as JSON,
 * and passes it with the phone number to handleLoginResponse. If parsing fails, it shows a retry
 * toast and records two analytics events, the second carrying the raw body. It then re-enables the
 * code controls.
 */
package com.daldetec.loan.ui;

import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements ResponseCallback {
    final LoginActivity loginActivity;
    final String phone;

    LoginResponseListener(LoginActivity loginActivity, String phone) {
        this.loginActivity = loginActivity;
        this.phone = phone;
    }

    @Override
    public void divisionSystemProcess(int statusCode, String body) {
        // Dismissal comes before parsing, so the progress indicator closes on both the success
        // path and the parse-failure path.
        loginActivity.userSession.dismiss();
        try {
            JSONObject json = new JSONObject(body);
            // statusCode is not checked here, so any body that parses as JSON reaches
            // handleLoginResponse.
            loginActivity.handleLoginResponse(json, phone);
        } catch (JSONException e) {
            loginActivity.sharedState.showToast("登录失败，请重试");
            e.printStackTrace();

            AnalysisTracker.track(AnalysisEvent
                    .create("wiz_reg", AnalysisEvent.AnalysisTagHelper.of("login"), "解析失败")
                    .setStatus("1")
                    .setTitle("解析失败")
                    .build());

            AnalysisTracker.track(AnalysisEvent.create("login_exce", "【解析】登录异常")
                    .setTitle("【解析】登录异常")
                    .setDetail(body).build());

            loginActivity.sendCodeButton.setEnabled(true);
            loginActivity.updateVoiceButton();
        }
    }
}
