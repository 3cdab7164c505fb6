/*
 * Holds the countdown state that CountdownTask reads and changes. start posts the first tick at
 * once on the Handler of the constructing thread.
 */
package com.daldetec.loan.task;

import android.os.Handler;
import android.widget.Button;

public class SmsCountdown {
	int totalSeconds = 60;
	int remainingSeconds = totalSeconds;
	Handler handler;
	Runnable tickTask;

	public SmsCountdown(Button button) {
		this.handler = new Handler();
		this.tickTask = new CountdownTask(this, button);
	}

	public Boolean isFinished() {
		// True before start and after a completed countdown; stop alone does not reset
		// remainingSeconds.
		return remainingSeconds == totalSeconds;
	}

	public void start() {
		handler.postDelayed(tickTask, 0);
	}

	public void stop() {
		if (handler != null && tickTask != null) {
			handler.removeCallbacks(tickTask);
		}
	}

}
