/*
 * Handles the repayment precheck: after hiding loading, status 0 submits the repayment and any
 * other status shows the server's ResultMessage. A body that fails to parse is only logged, with
 * no message to the user.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

class RepaymentActionListener implements RequestListener {

    final RepaymentActivity activity;

    RepaymentActionListener(RepaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int responseStatus, String data) {
        activity.userSession.dismissLoading();
        try {
            JSONObject result = new JSONObject(data);
            // The body is parsed before the status check. A status-0 response whose body is not
            // JSON therefore goes to the catch and never submits.
            if (responseStatus == 0) {
                activity.submitRepayment();
            } else {
                activity.sharedState.showToast(result.getString("ResultMessage"));
                activity.userSession.dismissLoading();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
