/*
 * Shows a non-cancellable dialog whose single text view cycles through a string array at a fixed
 * interval, using the helper itself as the Runnable posted on that view. createDialog must run
 * first because it sets textView and texts. showTextWithDelay then stops the cycling and shows one
 * fixed message, and dismissal removes the cycling runnable.
 */
package com.daldetec.loan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;
import android.widget.TextView;

import com.daldetec.loan.R;

import java.util.concurrent.atomic.AtomicInteger;

public class TextSwitchHelper implements DialogInterface.OnDismissListener, Runnable {

    /**
     * Counts the texts shown so far; run maps it into the array with modulo.
     */
    AtomicInteger index = new AtomicInteger(0);

    long intervalMs;
    TextView textView;

    String[] texts;

    public TextSwitchHelper(long intervalMs) {
        super();
        this.intervalMs = intervalMs;
    }

    public Dialog createDialog(Context ctx, int textId, DialogInterface.OnKeyListener onKeyListener) {
        Dialog dialog = new Dialog(ctx, R.style.ppd_daldetec_dialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(onKeyListener);

        dialog.setContentView(R.layout.ppd_dialog_text_switch);

        textView = (TextView) dialog.findViewById(android.R.id.text1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setBackgroundColor(0xff000000);
        int pad = ctx.getResources().getDimensionPixelOffset(R.dimen.ppd_font_size_14);
        // Horizontal padding is twice the vertical: for a 14 px dimension, left and right get 28
        // px and top and bottom 14 px.
        textView.setPadding(pad << 1, pad, pad << 1, pad);
        textView.setTextColor(0xffffffff);

        texts = ctx.getResources().getStringArray(textId);

        startSwitching();

        return dialog;
    }

    public void showTextWithDelay(int textId, long delayMillis, Runnable run) {
        // Removing this stops the cycling before the fixed text is set, so a pending run cannot
        // overwrite it.
        textView.removeCallbacks(this);

        textView.setText(textId);
        textView.postDelayed(new DelayedCallbackRunnable(this, run), delayMillis);
    }

    public void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            try {
                dialog.findViewById(android.R.id.text1).removeCallbacks(this);
            } catch (Exception e) {
                Log.e("TextntentHelper", "findViewById", e);
            }
            dialog.dismiss();
        }
        onDismiss(null);
    }

    private void startSwitching() {
        scheduleNext(0);
    }

    private void scheduleNext(long delayMillis) {
        textView.postDelayed(this, delayMillis);
    }

    @Override
    public void run() {
        // Example with three texts: counter values 0, 1, 2, 3 show texts 0, 1, 2, 0, and each run
        // reposts itself after intervalMs.
        textView.setText(texts[index.getAndIncrement() % texts.length]);
        scheduleNext(intervalMs);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (textView != null) {
            // Only the cycling runnable is removed; a DelayedCallbackRunnable already posted by
            // showTextWithDelay stays queued.
            textView.removeCallbacks(this);
        }
    }
}
