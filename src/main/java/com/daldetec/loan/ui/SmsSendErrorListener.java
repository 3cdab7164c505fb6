/*
 * Handles a failed request to send a verification code. Event names and wording come from the
 * activity's isLoginMode flag, which chooses between login and registration texts. Voice-code
 * failures record one voice-tagged event. Text-code failures record an idfycode-tagged event, plus
 * a smsauth_exce or smsreg_exce event with the error class and message for a ServerError. Every
 * path ends by re-enabling the send button and showing the voice button.
 */
package com.daldetec.loan.ui;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

class SmsSendErrorListener implements ErrorCallback {
    final LoginActivity loginActivity;
    final boolean voiceMode;

    SmsSendErrorListener(LoginActivity loginActivity, boolean voiceMode) {
        this.loginActivity = loginActivity;
        this.voiceMode = voiceMode;
    }

    @Override
    public void error(VolleyError error) {
        // isLoginMode is read again at each use, so the texts follow its value at the moment the
        // error arrives.
        String voiceMsg = (loginActivity.isLoginMode.get() ? "登录" : "注册") + "验证码发送失败";
        // voiceMode is fixed when the listener is built; the ServerError detail event is recorded
        // only in the non-voice branch.
        if (voiceMode) {
            AnalysisTracker.track(AnalysisEvent
                    .create("wiz_reg", AnalysisEvent.AnalysisTagHelper.of("voice"), voiceMsg + "【语音】")
                    .setTitle(String.format("发送%s语音验证码异常", (loginActivity.isLoginMode.get() ? "登录" : "注册")))
                    .setStatus("1")
                    .build());
        } else {
            AnalysisTracker.track(AnalysisEvent
                    .create("wiz_reg", AnalysisEvent.AnalysisTagHelper.of("idfycode"), voiceMsg)
                    .setStatus("1")
                    .setTitle((loginActivity.isLoginMode.get() ? "登录" : "注册"))
                    .build());
            if(error instanceof ServerError){
                AnalysisTracker.track(AnalysisEvent
                        .create((loginActivity.isLoginMode.get() ? "smsauth_exce" : "smsreg_exce"), String.format("发送%s验证码异常", (loginActivity.isLoginMode.get() ? "登录" : "注册")))
                        .setTitle(String.format("发送%s验证码异常", (loginActivity.isLoginMode.get() ? "登录" : "注册")))
                        .setDetail(error.getClass().getSimpleName()+" : "+(error==null ? null : error.getMessage()))
                        .build());
            }
        }

        // Showing the voice button after any failure offers voice delivery as an alternative.
        loginActivity.sendCodeButton.setEnabled(true);
        loginActivity.showVoiceButton();
    }
}
