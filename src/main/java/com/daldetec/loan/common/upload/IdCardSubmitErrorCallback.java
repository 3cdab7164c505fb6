/*
 * Handles a network failure of the savePhoto submit by recording an event with code 1, dismissing
 * the loading view, logging and showing a retry message. The uploaded URLs are not cleared, so
 * submit can be tapped again without new captures.
 */
package com.daldetec.loan.common.upload;

import com.android.volley.VolleyError;
import com.daldetec.loan.common.LoadingHelper;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.loan.log.Logger;
import com.daldetec.maf.common.AppState;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

class IdCardSubmitErrorCallback implements ErrorCallback {
    final IdCardAuthManager manager;

    IdCardSubmitErrorCallback(IdCardAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void error(VolleyError error) {
        AnalysisEvent analysisEvent = AnalysisEvent.create("wiz_idcard_auth", AnalysisEvent.AnalysisTagHelper.tags(new String[]{"next"}), "接口异常")
                .code("1")
                .build();
        AnalysisTracker.track(analysisEvent);
        LoadingHelper.getInstance().dismiss();
        Logger.error("##", "error", error);
        AppState.getInstance().showError("上传失败，请重试");
    }
}
