/*
 * Watches a text field and shows the voice-code button on the login screen once the watched text
 * equals the resend-code label exactly.
 */
package com.daldetec.loan.ui;

import android.text.Editable;

import com.daldetec.loan.listenter.SimpleTextWatcher;

class CaptchaTextWatcher extends SimpleTextWatcher {
    final LoginActivity activity;

    CaptchaTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);

        // The label is compared against the whole text, so any other text leaves the voice button
        // unchanged.
        if ("重新获取验证码".equals(s.toString())) {
            activity.showVoiceButton();
        }
    }
}
