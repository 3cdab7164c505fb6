/*
 * Starts the loan flow through PPDLoanAgent.initLaunch on every onStart, passing the encoded
 * mobile from SessionStore, while listening for an "action_dismiss" broadcast. It finishes when
 * that broadcast arrives or as soon as it stops, so it does not stay behind once hidden.
 */
package com.daldetec.loan.polling;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.PPDLoanAgent;
import com.daldetec.maf.utils.CryptoUtils;

/**
 * Starts the loan launch flow and finishes once stopped or dismissed.
 */
public class FakeInitActivity extends Activity {

	/**
	 * Created and registered in onStart and unregistered in onStop, so each start/stop pair uses a
	 * fresh receiver.
	 */
	DismissReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();

		receiver = new DismissReceiver();
		IntentFilter filter = new IntentFilter("action_dismiss");
		registerReceiver(receiver, filter);
		// If reading or encoding the mobile throws, phone stays null and initLaunch still runs
		// with null.
		String phone = null;
		try {
			phone = CryptoUtils.encode(SessionStore.getInstance().getPassedMobile(this));
		} catch (Exception ex) {
		}
		PPDLoanAgent.getInstance().initLaunch(this, phone);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
		finish();
	}

	class DismissReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action_dismiss".equals(action)) {
				finish();
			}
		}

	}


}
