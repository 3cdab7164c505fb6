/*
 * Error callback for RealNameAuthFragment that records a failed request as an analytics event
 * instead of showing anything.
 */
package com.daldetec.loan.framgment;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

class RealnameErrorListener implements ErrorCallback {
    final RealNameAuthFragment owner;

    RealnameErrorListener(RealNameAuthFragment realnamefragment) {
        owner = realnamefragment;
    }

    @Override
    public void error(VolleyError error) {
        // Tracked under the wiz_realname_auth key with the tag next, a fixed label and value 1, so
        // each failure records one event.
        AnalysisTracker.track(AnalysisEvent.create("wiz_realname_auth", AnalysisEvent.AnalysisTagHelper.tags(new String[] {
            "next"
        }), "\u63A5\u53E3\u5F02\u5E38").withValue("1").build());
    }
}
