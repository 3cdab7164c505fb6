/*
 * Handles the reply to the send-code request: it hides the loading indicator, starts the dialog's
 * countdown when the result type is 0, and shows the reply's ResultMessage.
 */
package com.daldetec.loan.dialog;

import com.daldetec.loan.common.LoadingHelper;
import com.daldetec.loan.listenter.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class WithholdResponseHandler implements ResponseCallback {

    final WithholdDialog dialog;

    WithholdResponseHandler(WithholdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void divisionSystemProcess(int responseResultType, String response) {
        LoadingHelper.getInstance().dismiss();

        JSONObject resObj = null;
        try {
            resObj = new JSONObject(response);
            if (responseResultType == 0) {
                dialog.sendCodeTask.start();
            }
            // If ResultMessage is missing, the JSONException is only printed, and the countdown
            // may already have started.
            dialog.tipDisplayer.showMessage(resObj.getString("ResultMessage"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
