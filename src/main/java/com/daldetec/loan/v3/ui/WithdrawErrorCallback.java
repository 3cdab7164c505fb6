/*
 * When the confirm-loan request fails at the network level, logs a failed event, calls
 * userSession.hide and shows a retry toast, leaving the user on the withdrawal screen.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

/**
 * 确认发标响应错误
 */
class WithdrawErrorCallback implements ErrorCallback {
    final V3WithdrawalsActivity activity;

    WithdrawErrorCallback(V3WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        AnalysisTracker.track(AnalysisEvent.create("wiz_ctr_cfm",
                AnalysisEvent.AnalysisTagHelper.of(new String[]{"ctr", "cfm"}), "确认发标接口-接口异常")
                .status("1").build());
        activity.userSession.hide();
        activity.sharedState.showToast("数据获取失败，请重试");
    }
}
