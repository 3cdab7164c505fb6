/*
 * Each handled intent polls the amount-status endpoint once. From the reply it stops polling, asks
 * PollingScheduler to count another check, or shows an amount notification and stops. The amount
 * is saved in preferences under a per-user key, where -1 means nothing is pending and 0 or more
 * makes showPendingAmount open ProgressActivity once and clear it. Notification id 288 links
 * showAmountNotification and cancelNotification.
 */
package com.daldetec.loan.polling;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.android.volley.ServerError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.RequestFuture;
import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.AppKeyStore;
import com.daldetec.loan.ESB.RequestManager;
import com.daldetec.loan.R;
import com.daldetec.loan.v3.ui.ProgressActivity;
import com.daldetec.maf.utils.PrefsUtils;
import com.daldetec.module.watchdog.ScheduleCoreService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PollingCoreService extends ScheduleCoreService {

	@Override
	public void onCreate() {
		super.onCreate();
		AppContext.init(getApplicationContext());
	}

	@Override
	public void handleIntent(Intent intent) {
		requestPollStatus();
	}

	private void requestPollStatus() {
		try {
			// The future is both listener and error listener. get blocks the caller for up to 20
			// seconds and wraps a Volley error in an ExecutionException, hence the getCause test
			// below.
			RequestFuture<JSONObject> future = RequestFuture.newFuture();
			Map<String, String> params = new HashMap<String, String>();
			params.put("AppId", AppKeyStore.getInstance().getAppId());
			params.put("SourceType", "1");
			RequestManager.getInstance().send(this, ApiUrls.getInstance().getLoopInitAmountStatus, params, 20, future, future);

			JSONObject response = future.get(20, TimeUnit.SECONDS);
			VolleyLog.d("RESPONSE => \n%s", response);

			handleResponse(response);
		} catch (Exception ex) {
			VolleyLog.e(ex, "RESPONSE => \n%s", "Error");
			// Only a server error counts another check; timeouts, other errors and malformed JSON
			// end this poll with no follow-up.
			if (ex instanceof ServerError || ex.getCause() instanceof ServerError) {
				PollingScheduler.getInstance().postCheck(this);
			}
		}
	}

	private void handleResponse(JSONObject result) throws JSONException {
		// Result 0 with isShowMsg notifies and stops; otherwise isContinueRequest true counts
		// another check and false stops. Any nonzero Result also counts a check. A missing key
		// throws JSONException, which requestPollStatus catches without scheduling anything.
		if (result.getInt("Result") == 0) {
			JSONObject content = result.getJSONObject("Content");
			if (content.getBoolean("isShowMsg")) {
				showAmountNotification(result.getString("ResultMessage"), content.getInt("Amount"));
				PollingScheduler.getInstance().stop(this);
			} else if (content.getBoolean("isContinueRequest")) {
				PollingScheduler.getInstance().postCheck(this);
			} else {
				PollingScheduler.getInstance().stop(this);
			}
		} else {
			PollingScheduler.getInstance().postCheck(this);
		}
	}

	private void showAmountNotification(String msg, int amount) {
		saveAmount(amount);

		Intent i = new Intent(this, FakeInitActivity.class);
		// FLAG_ONE_SHOT lets this PendingIntent fire only once; each new notification builds
		// another.
		PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT);

		Notification n = new NotificationCompat.Builder(this).setSmallIcon(android.R.drawable.ic_notification_overlay).setTicker(getString(R.string.ppd_notify_ticket_amount))
				.setContentTitle(getString(R.string.ppd_notify_ticket_amount)).setContentText(msg).setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentIntent(pi)
				.build();
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Must match the id used in cancelNotification.
		nm.notify(288, n);
	}

	private void saveAmount(int amount) {
		PrefsUtils.saveInt(this, "polling_amount_" + PrefsUtils.getString(this, "userid"), amount);
	}

	/**
	 * Writes 0, which showPendingAmount still treats as pending; only clearAmount's -1 suppresses
	 * it.
	 */
	public static void resetAmount(Context context) {
		PrefsUtils.saveInt(context, "polling_amount_" + PrefsUtils.getString(context, "userid"), 0);
	}

	public static void showPendingAmount(Context context) {
		// Example: after saveAmount(500) this opens ProgressActivity and sets -1, so a second call
		// does nothing.
		int amount = PrefsUtils.getInt(context, "polling_amount_" + PrefsUtils.getString(context, "userid"), -1);
		if (amount >= 0) {
			Intent i = new Intent(context, ProgressActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);

			clearAmount(context);
		}
	}

	public static void clearAmount(Context context) {
		PrefsUtils.saveInt(context, "polling_amount_" + PrefsUtils.getString(context, "userid"), -1);
	}

	public static void cancelNotification(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(288);
	}

}
