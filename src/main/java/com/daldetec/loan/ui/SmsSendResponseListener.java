/*
 * Handles the reply to a verification-code send. It closes the progress session and parses the
 * body. It passes the phone number, ResultCode, ResultMessage and the voice flag on to
 * onSendCodeResult. If the body cannot be parsed, it records a parse-error event with the raw body
 * and restores the send-code and voice controls. Finally it shows a send-failure toast.
 */
package com.daldetec.loan.ui;

import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

import org.json.JSONException;
import org.json.JSONObject;

class SmsSendResponseListener implements ResponseCallback {
    final LoginActivity loginActivity;
    final String phone;
    final boolean voiceMode;

    SmsSendResponseListener(LoginActivity loginActivity, String phone, boolean voiceMode) {
        this.loginActivity = loginActivity;
        this.phone = phone;
        this.voiceMode = voiceMode;
    }

    @Override
    public void divisionSystemProcess(int statusCode, String body) {
        loginActivity.userSession.dismiss();

        try {
            JSONObject json = new JSONObject(body);
            // getInt throws when ResultCode is missing or not numeric, which sends the reply to
            // the parse-failure branch, while optString gives an empty string for a missing
            // ResultMessage.
            loginActivity.onSendCodeResult(phone, json.getInt("ResultCode"),
                    json.optString("ResultMessage"), voiceMode);
        } catch (JSONException e) {

            AnalysisTracker.track(AnalysisEvent
                    .create((loginActivity.isLoginMode.get() ? "smsauth_exce" : "smsreg_exce"),
                            String.format("【解析】发送%s验证码异常", (loginActivity.isLoginMode.get() ? "登录" : "注册")))
                    .setTitle(String.format("【解析】发送%s验证码异常", (loginActivity.isLoginMode.get() ? "登录" : "注册")))
                    .setDetail(body).build());

            loginActivity.sendCodeButton.setEnabled(true);
            loginActivity.showVoiceButton();

            e.printStackTrace();
            loginActivity.sharedState.showToast("验证码发送失败");
        }
    }
}
