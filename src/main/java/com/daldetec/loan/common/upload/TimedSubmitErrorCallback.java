/*
 * Handles a network failure of the face-auth request. It records the elapsed time with result
 * fail:network, dismisses the loading view and clears the stored URLs. In auto mode it then calls
 * onFailure.
 */
package com.daldetec.loan.common.upload;

import com.android.volley.VolleyError;
import com.daldetec.loan.common.LoadingHelper;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

class TimedSubmitErrorCallback implements ErrorCallback {


    final IdCardAuthManager manager;
    final long startTime;
    final IdCardAuthManager.AuthResultCallback callback;

    TimedSubmitErrorCallback(IdCardAuthManager manager, long startTime, IdCardAuthManager.AuthResultCallback callback) {
        this.manager = manager;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void error(VolleyError error) {
        AnalysisEvent analysisEvent = AnalysisEvent.create("wiz_idcard_auth", AnalysisEvent.AnalysisTagHelper.prefixedTags("biz", new String[]{"idcard", "time"}), "收集肖像认验证 认证时间")
                .duration(String.format("%.4f", (System.currentTimeMillis() - startTime) / 1000f))
                .result("fail:network")
                .mode( null != callback ? "auto" : "normal")
                .build();
        AnalysisTracker.track(analysisEvent);
        LoadingHelper.getInstance().dismiss();
        // After clearing, both photos must be uploaded again before another submit.
        manager.clearUrls();

        if (null != callback) {
            callback.onFailure();
        }
    }
}
