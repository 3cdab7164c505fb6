/*
 * Forwards each frame of NumberTextAnimator's ValueAnimator to updateText; the Float cast relies
 * on the animator being built with ofFloat.
 */
package com.daldetec.loan.task;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;

class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
	final NumberTextAnimator owner;

	AnimatorUpdater(NumberTextAnimator owner) {
		this.owner = owner;
	}

	@Override
	@TargetApi(11)
	public void onAnimationUpdate(ValueAnimator animation) {
		owner.updateText(((Float) animation.getAnimatedValue()).floatValue());
	}
}
