/*
 * Counts a TextView's number from a start value to an end value over a duration, showing each
 * frame as a whole number. Below API 11 it shows the end value at once.
 */
package com.daldetec.loan.task;

import android.animation.ValueAnimator;
import android.os.Build;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class NumberTextAnimator {

	/**
	 * Weak, so a running animation does not keep the view alive; updateText skips frames once the
	 * view is gone.
	 */
	final WeakReference<TextView> textRef;
	/**
	 * No fraction digits and default half-even rounding: 12.5 shows as 12 and 13.5 as 14.
	 */
	final DecimalFormat formatter = new DecimalFormat("########0");
	final Double startValue, endValue;
	final long duration;

	public NumberTextAnimator(TextView text, double end, long millis) {
		this(text, end, millis, 0d);
	}

	public NumberTextAnimator(TextView text, double end, long millis, double from) {
		this.textRef = new WeakReference<TextView>(text);
		this.startValue = from;
		this.endValue = end;
		this.duration = millis;
	}

	public void start() {
		if (Build.VERSION.SDK_INT >= 11) {
			ValueAnimator valueAnimator = ValueAnimator.ofFloat(startValue.floatValue(), endValue.floatValue()).setDuration(duration);
			valueAnimator.addUpdateListener(new AnimatorUpdater(this));
			valueAnimator.start();
		} else {
			updateText(endValue.floatValue());
		}
	}

	final void updateText(float animatedValue) {
		TextView text = textRef.get();
		if (text != null) {
			text.setText(formatter.format(animatedValue));
		}
	}

}
