/*
 * Reads the available total from Content and compares it with the amount owed after the selected
 * coupon. If the total is smaller it looks up a bank account, which then leads to the fee query
 * through BankAccountListener. Otherwise it submits the repayment directly.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

class RepaymentAmountListener implements RequestListener {

    final RepaymentActivity activity;

    RepaymentAmountListener(RepaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int responseStatus, String data) {
        activity.userSession.dismissLoading();
        try {
            JSONObject result = new JSONObject(data);
            if (responseStatus == 0) {
                activity.totalAmount = result.getDouble("Content");
                double payAmount = activity.calculatePayAmount(activity.repaymentMoney, activity.selectedCoupon);
                // Example: a total of 80 against a payment of 100 loads bank info. A total of 100
                // or more submits straight away, so equal amounts submit.
                if (activity.totalAmount < payAmount) {
                    activity.loadBankInfo();
                } else {
                    activity.submitRepayment();
                }
            } else {
                activity.sharedState.showToast(result.getString("ResultMessage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
