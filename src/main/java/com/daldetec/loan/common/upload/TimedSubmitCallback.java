/*
 * Handles the face-auth reply requested by requestAuth. It dismisses the loading view and clears
 * the stored URLs whatever the outcome. It records an event with the elapsed seconds, success or
 * fail from currentType, and auto or normal mode by whether a callback exists. Only in auto mode
 * is the outcome passed on to the callback.
 */
package com.daldetec.loan.common.upload;

import com.daldetec.loan.common.LoadingHelper;
import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.loan.log.Logger;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

class TimedSubmitCallback implements ResponseCallback {

    final IdCardAuthManager manager;
    final long startTime;
    final IdCardAuthManager.AuthResultCallback callback;

    TimedSubmitCallback(IdCardAuthManager manager, long startTime, IdCardAuthManager.AuthResultCallback callback) {
        this.manager = manager;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void divisionSystemProcess(int currentType, String responseV) {
        LoadingHelper.getInstance().dismiss();
        manager.clearUrls();

        AnalysisEvent analysisEvent = AnalysisEvent.create("wiz_idcard_auth", AnalysisEvent.AnalysisTagHelper.prefixedTags("biz", new String[]{"idcard", "time"}), "收集肖像认验证 认证时间")
                .duration(String.format("%.4f", (System.currentTimeMillis() - startTime) / 1000f))
                .result(0 == currentType ? "success" : "fail")
                .mode(null != callback ? "auto" : "normal")
        .build();
        AnalysisTracker.track(analysisEvent);

        // currentType 0 counts as success, and any other value counts as failure.
        if (0 == currentType) {
            if (null != callback) {
                callback.onSuccess();
            }
        } else {
            if (null != callback) {
                callback.onFailure();
            }
        }
        Logger.print(responseV);
    }
}
