/*
 * Records an analytics event with code 1 under the same wiz_idx key and begin tag that
 * IdAuthListener uses when the identity-status request fails at the network level; no screen state
 * changes.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ResponseErrorListener;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisEvent.AnalysisTagHelper;
import com.daldetec.module.analysis.AnalysisTracker;

class IdAuthErrorListener implements ResponseErrorListener {
    final NewsMainActivity activity;

    IdAuthErrorListener(NewsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError volleyError) {

        //接口异常
        AnalysisTracker.track(AnalysisEvent.create("wiz_idx", AnalysisTagHelper.of(new String[]{"begin"}), "接口异常").setCode("1").setDescription("接口异常").build());

    }
}
