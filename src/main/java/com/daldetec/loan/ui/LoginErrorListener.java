/*
 * Handles a failed login request. It first records a login interface error event. It adds a second
 * event with the error class and message only when the failure is a Volley ServerError. Then it
 * resets the code controls so the user can try again.
 */
package com.daldetec.loan.ui;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

class LoginErrorListener implements ErrorCallback {
    final LoginActivity activity;

    LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        AnalysisTracker.track(AnalysisEvent
                .create("wiz_reg", AnalysisEvent.AnalysisTagHelper.of("login"), "登录接口异常")
                .setStatus("1")
                .setTitle("接口异常")
                .build());
        if(error instanceof ServerError) {
            AnalysisTracker.track(AnalysisEvent.create("login_exce","登录异常")
                    .setTitle("登录异常")
                    .setDetail(error.getClass().getSimpleName()+" : "+(error==null ? null : error.getMessage()))
                    .build());
        }
        // Re-enabling the send button and refreshing the voice button runs for every error type,
        // not only ServerError.
        activity.sendCodeButton.setEnabled(true);
        activity.updateVoiceButton();
    }
}
