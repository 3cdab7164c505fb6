/*
 * Handles the real-name verification reply and always hides the loading indicator first. Result
 * code 0 logs success, advances the host to step 2 and reports the timing stats. Any other code
 * logs failure, counts an error and toasts the server's ResultMessage, or a generic network
 * message if the body is not JSON holding that key.
 */
package com.daldetec.loan.framgment;

import android.widget.Toast;

import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

import org.json.JSONException;
import org.json.JSONObject;

class RealNameApiCallback implements ResponseCallback {
	RealNameApiCallback(RealNameAuthFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void divisionSystemProcess(int resultCode, String response) {

		this.fragment.loadingHelper.dismiss();

		if (resultCode == 0) {
			AnalysisTracker.track(AnalysisEvent.create("wiz_realname_auth",
					AnalysisEvent.AnalysisTagHelper.action(new String[] { "next" }),
					"接口成功").build());

			if (this.fragment.stepListener != null) {
				// The step change comes before reportStats, so the stats are sent after the host
				// has been told to move on.
				this.fragment.stepListener.onStepChanged(2);
			}

			this.fragment.reportStats();
		} else {
			AnalysisTracker.track(AnalysisEvent.create("wiz_realname_auth",
					AnalysisEvent.AnalysisTagHelper.action(new String[] { "next" }),
					"接口失败").withCode("1").build());

			try {
				// Counted before parsing, so a malformed body still adds one error; e.g.
				// errorCount 2 becomes 3.
				this.fragment.errorCount = (1 + this.fragment.errorCount);
				JSONObject json = new JSONObject(response);
				String message = json.getString("ResultMessage");
				// Duration 1 is Toast.LENGTH_LONG.
				Toast.makeText(this.fragment.getActivity(), message, 1).show();
			} catch (JSONException e) {

				e.printStackTrace();
				Toast.makeText(this.fragment.getActivity(), "网络请求异常，请稍后重试！", 1)
						.show();
			}
		}
	}

	final RealNameAuthFragment fragment;
}
