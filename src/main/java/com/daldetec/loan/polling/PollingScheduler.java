/*
 * Keeps a persisted count of polling checks and drives ScheduleDaemonService around it. start and
 * stop reset the count, and each postCheck queues a PollingTask on the main thread that calls
 * onPollTick. The count lives in the "polling_conf" preferences, so it survives process restarts.
 */
package com.daldetec.loan.polling;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.daldetec.module.watchdog.ScheduleDaemonService;

public class PollingScheduler {

	private static PollingScheduler instance;

	/**
	 * Intervals are in milliseconds: 15, 5 and 20 minutes.
	 */
	private static int normalInterval = 1000 * 60 * 15;
	private static int shortInterval = 1000 * 60 * 5;
	private static int longInterval = 1000 * 60 * 20;

	private static int maxTimes = 7;

	private Handler handler;

	private PollingScheduler() {
		// Bound to the main looper, so PollingTask runs on the main thread whichever thread calls
		// postCheck.
		handler = new Handler(Looper.getMainLooper());
	}

	public static PollingScheduler getInstance() {
		if (instance == null) {
			synchronized (PollingScheduler.class) {
				if (instance == null) {
					instance = new PollingScheduler();
				}
			}
		}
		return instance;
	}

	public void start(Context context) {
		ScheduleDaemonService.startService(context, normalInterval, shortInterval);

		resetTimes(context);
	}

	public void stop(Context context) {
		ScheduleDaemonService.stopService(context);

		resetTimes(context);
	}

	public void postCheck(Context context) {
		handler.post(new PollingTask(this, context));
	}

	// counts a check; stops at the limit and uses the long interval for the last one before it
	public int onPollTick(Context context) {
		// With maxTimes 7, ticks 1 to 5 only count. Tick 6 restarts the daemon with longInterval.
		// Tick 7 is saved as 0 and stops the daemon.
		int times = incrementTimes(context);

		if (isLimitReached(times)) {
			ScheduleDaemonService.stopService(context);
			resetTimes(context);
		}

		if (isNearLimit(times)) {
			ScheduleDaemonService.startService(context, longInterval);
		}

		return times;
	}

	private boolean isNearLimit(int times) {
		return times + 1 == maxTimes;
	}

	private boolean isLimitReached(int times) {
		return times == maxTimes;
	}

	private int incrementTimes(Context context) {
		int times = getTimes(context);
		times++;
		saveTimes(context, times);

		return times;
	}

	private void resetTimes(Context context) {
		saveTimes(context, 0);
	}

	private int getTimes(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("polling_conf", Context.MODE_PRIVATE);
		return prefs.getInt("times", 0);
	}

	private void saveTimes(Context context, int times) {
		SharedPreferences prefs = context.getSharedPreferences("polling_conf", Context.MODE_PRIVATE);
		// The modulo keeps the stored count in 0..6. commit writes synchronously, so the next
		// getTimes sees it.
		prefs.edit().putInt("times", times % maxTimes).commit();
	}

}
