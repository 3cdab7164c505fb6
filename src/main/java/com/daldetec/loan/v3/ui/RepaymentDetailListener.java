/*
 * Turns the fee query response into the withhold dialog. On status 0 it closes any open dialog and
 * builds a new one bound to the activity's bankAccountId and loanId. The new dialog wires cancel
 * to DismissDialogListener and confirm to ConfirmPayListener, then shows the fee from Content
 * beside the coupon-adjusted amount. Other statuses show ResultMessage, and JSON errors show a
 * retry toast.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.dialog.WithholdDialog;
import com.daldetec.loan.listenter.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

class RepaymentDetailListener implements RequestListener {

    final RepaymentActivity activity;

    RepaymentDetailListener(RepaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int responseStatus, String data) {
        activity.userSession.dismissLoading();
        try {
            JSONObject result = new JSONObject(data);
            if (responseStatus == 0) {
                // The field is overwritten next, so the old dialog is closed first; otherwise
                // nothing could dismiss it later.
                if (activity.feeAndCodeHelper != null)
                    activity.feeAndCodeHelper.dismiss();
                activity.feeAndCodeHelper = new WithholdDialog(activity);
                // Touching outside does not close the dialog, so the user must pick one of its two
                // actions.
                activity.feeAndCodeHelper.setCanceledOnTouchOutside(false);
                activity.feeAndCodeHelper.setBankAccountId(activity.bankAccountId);
                activity.feeAndCodeHelper.setLoanId(activity.loanId);
                // Both listeners reach the dialog through activity.feeAndCodeHelper, so they act
                // on whichever dialog the field holds when clicked.
                activity.feeAndCodeHelper.setCancelListener(new DismissDialogListener(this));
                activity.feeAndCodeHelper.setConfirmListener(new ConfirmPayListener(this));

                // A missing Content key throws into the catch, leaving the new dialog created but
                // never shown.
                String fee = result.getString("Content");
                activity.feeAndCodeHelper.setFeeAmount(fee);
                String origin = activity.calculatePayText(activity.repaymentMoney, activity.selectedCoupon);
                // origin is the text form of the amount owed after applying the selected coupon.
                activity.feeAndCodeHelper.setAmounts(origin, fee);
                activity.feeAndCodeHelper.show();
            } else {
                activity.sharedState.showToast(result.getString("ResultMessage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.sharedState.showErrorToast("还款失败，请重试");
        }
    }
}
