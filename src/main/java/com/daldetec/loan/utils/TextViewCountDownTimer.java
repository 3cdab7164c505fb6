/*
 * Countdown shown on a TextView. It ticks once per second, disabling the view and showing the
 * remaining whole seconds through the tick format, then re-enables the view with the finish text.
 */
package com.daldetec.loan.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TextViewCountDownTimer extends CountDownTimer {
    private String finishText;
    private String tickFormat;
    private TextView textView;

    public TextViewCountDownTimer(TextView view, long duration) {
        super(duration, 1000);
        textView = view;
    }

    public void setTickFormat(String tickFormat) {
        this.tickFormat = tickFormat;
    }

    public void setFinishText(String finishText) {
        this.finishText = finishText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Seconds are truncated, e.g. 59,800 ms left shows 59; tickFormat must be set before the
        // timer starts.
        textView.setText(String.format(tickFormat, new Object[]{Long.valueOf(millisUntilFinished / 1000)}));
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText(finishText);
    }

    public void release() {
        cancel();
        // Cancelling first stops later ticks from touching the released view.
        textView = null;
    }
}
