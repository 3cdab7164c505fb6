/*
 * Ends a quota request that failed at the transport level: the loading indicator is dismissed and
 * the failure is logged with status 1, with no message shown and nothing submitted.
 */
package com.daldetec.loan.framgment;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

class QuotaErrorCallback implements ErrorCallback {
    final PersonalInfoOtherFragment owner;

    QuotaErrorCallback(PersonalInfoOtherFragment personalInfoOtherFragment) {
        this.owner = personalInfoOtherFragment;
    }

    @Override
    public void error(VolleyError volleyError) {
        owner.loadingHelper.dismiss();
        AnalysisTracker.track(AnalysisEvent.create("wiz_info_basic", AnalysisEvent.AnalysisTagHelper.action(new String[]{"finish"}), "额度接口-异常").status("1").build());
    }
}
