/*
 * Volley error listener for the app-info request sent by AppVerifier; any failure is reported to
 * the verifier's callback as a failed verification.
 */
package com.daldetec.loan.utils;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

class AppInfoErrorListener implements Response.ErrorListener {
    final AppVerifier verifier;

    AppInfoErrorListener(AppVerifier verifier){
        this.verifier=verifier;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // Only server errors are logged to analytics, with the error class name and message as
        // detail; other errors are only reported as a failed verification.
        if (error instanceof ServerError) {
            AnalysisTracker.track(AnalysisEvent.create("appinfobyid_exce", "初始化验证接口异常").message("初始化验证接口异常").detail(error.getClass().getSimpleName() + " : " + (error == null ? null : error.getMessage())).build());
        }
        AppVerifier.notifyCallbackOf(this.verifier, false);
    }
}
