package com.daldetec.loan.framgment;

// Counts the seconds spent on the form, once per second.
class ElapsedTimeRunnable implements Runnable {
	ElapsedTimeRunnable(RealNameAuthFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.writeSeconds++;
		// Reposting itself keeps the tick going until saveTimerStats removes it from the handler.
		this.fragment.handler.postDelayed(this, 1000L);
	}

	final RealNameAuthFragment fragment;
}
