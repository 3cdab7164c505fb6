/*
 * Runnable queued by PollingScheduler.postCheck; running it counts one check through onPollTick
 * and ignores the returned count.
 */
package com.daldetec.loan.polling;

import android.content.Context;

class PollingTask implements Runnable {
	final PollingScheduler scheduler;
	final Context context;

	PollingTask(PollingScheduler scheduler, Context context) {
		this.scheduler = scheduler;
		this.context = context;
	}

	@Override
	public void run() {
		scheduler.onPollTick(context);
	}
}
