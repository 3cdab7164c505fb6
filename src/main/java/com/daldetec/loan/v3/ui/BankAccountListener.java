/*
 * Handles the bank-account lookup made during repayment, after first closing the loading
 * indicator. On status 0 an empty account list sends the user to bind a card. Otherwise the first
 * account's id is stored on the activity and the fee query starts. Other statuses show the server
 * message, and parse failures show a retry toast.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.RequestListener;
import com.daldetec.loan.v2.ui.BindBankCardActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BankAccountListener implements RequestListener {

    final RepaymentActivity activity;

    BankAccountListener(RepaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int responseStatus, String data) {
        activity.userSession.dismissLoading();
        try {
            JSONObject result = new JSONObject(data);
            // The body is parsed before the status check, so ResultMessage can be read on failure.
            // The status itself comes from the responseStatus argument, not from the JSON.
            if (responseStatus == 0) {
                JSONArray array = result.getJSONArray("Content");
                if (array.length() == 0) {
                    activity.userSession.dismissLoading();
                    activity.sharedState.showToast("请先绑定银行卡");
                    BindBankCardActivity.startNormal(activity);
                } else {
                    // Only the first account is used. bankAccountId must be set before queryFee,
                    // because RepaymentDetailListener later passes it to the withhold dialog.
                    JSONObject obj = array.getJSONObject(0);
                    activity.bankAccountId = obj.getString("BankAccountId");
                    activity.queryFee();
                }
            } else {
                activity.sharedState.showToast(result.getString("ResultMessage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.sharedState.showErrorToast("还款失败，请重试");
        }

    }
}
