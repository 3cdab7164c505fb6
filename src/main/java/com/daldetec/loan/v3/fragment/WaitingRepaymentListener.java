package com.daldetec.loan.v3.fragment;

import com.daldetec.loan.listenter.ResponseCallback;

import org.json.JSONObject;

/** GetUserWaitingRepaymentAmount: Content 为待还金额 */
class WaitingRepaymentListener implements ResponseCallback {

    final HomeFragment fragment;

    WaitingRepaymentListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void divisionSystemProcess(int status, String body) {
        if (status != 0) {
            return;
        }
        try {
            Object content = new JSONObject(body).opt("Content");
            double amount = content instanceof JSONObject
                    ? ((JSONObject) content).getDouble("Amount")
                    : Double.parseDouble(String.valueOf(content));
            fragment.showWaitingRepayment(amount);
        } catch (Exception ignored) {
        }
    }
}
