/*
 * Reports the result of submitting a repayment. On status 0 it shows a success dialog whose OK
 * button and cancel both call initServices; other statuses show ResultMessage. A body that is not
 * JSON calls initServices directly and skips the dialog.
 */
package com.daldetec.loan.v3.ui;

import android.app.AlertDialog;
import android.app.Dialog;

import com.daldetec.loan.listenter.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

class RepaymentSuccessListener implements RequestListener {

    final RepaymentActivity activity;

    RepaymentSuccessListener(RepaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int responseStatus, String data) {
        activity.userSession.dismissLoading();
        try {
            JSONObject result = new JSONObject(data);
            if (responseStatus == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("还款成功");
                // The negative button is the dialog's only button, and it carries the confirm
                // label.
                builder.setNegativeButton("确定", new RepaymentOkClickListener(this));
                builder.setOnCancelListener(new RepaymentCancelListener(this));
                Dialog dialog = builder.create();
                // Only outside touches are blocked; the back key still cancels, and
                // RepaymentCancelListener handles that.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                activity.sharedState.showToast(result.getString("ResultMessage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.initServices();
        }
    }
}
