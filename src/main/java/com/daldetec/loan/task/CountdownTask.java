/*
 * One-second tick of SmsCountdown: it shows the remaining seconds and disables the button, and at
 * zero re-enables it and restores the full count.
 */
package com.daldetec.loan.task;

import android.widget.Button;

class CountdownTask implements Runnable {
	final SmsCountdown owner;
	final Button button;

	CountdownTask(SmsCountdown owner, Button button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public void run() {
		button.setText(owner.remainingSeconds + " S");
		owner.remainingSeconds--;
		// Reposted before the zero check, so the stop() below must remove this very post to end
		// the ticking.
		owner.handler.postDelayed(this, 1000);

		if (owner.remainingSeconds == 0) {
			button.setEnabled(true);
			button.setText("发送验证码");
			owner.remainingSeconds = owner.totalSeconds;
			owner.stop();
		} else {
			button.setEnabled(false);
		}
	}
}
