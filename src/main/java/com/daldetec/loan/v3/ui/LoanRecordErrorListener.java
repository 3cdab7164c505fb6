/*
 * Handles a failed loan-record request by closing the loading indicator first and then showing a
 * fixed failure message through the activity's shared state.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ResponseErrorListener;

class LoanRecordErrorListener implements ResponseErrorListener {

    final LoanRecordActivity activity;

    LoanRecordErrorListener(LoanRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        activity.userSession.dismissLoading();
        activity.sharedState.showMessage("请求数据失败");
    }

}
