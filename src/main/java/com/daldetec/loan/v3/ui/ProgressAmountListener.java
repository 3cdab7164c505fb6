/*
 * Finds the amount for the progress screen's amount dialog. On Result 0 with a Content object it
 * shows Content.OnceAmount, or 500 when that key is absent. Any other result, a missing Content or
 * a parse error falls through to 500.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.RequestListener;

import org.json.JSONObject;

class ProgressAmountListener implements RequestListener {

    final ProgressActivity activity;

    ProgressAmountListener(ProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int responseStatus, String data) {
        try {
            JSONObject obj = new JSONObject(data);
            int status = obj.optInt("Result");
            if (status == 0) {
                JSONObject content = obj.optJSONObject("Content");
                if (content != null) {
                    activity.showAmountDialog(content.optInt("OnceAmount", 500));
                    // Returning here stops the fallback below from opening the dialog a second
                    // time.
                    return;
                }
            }
        } catch (Exception ignored) {
        }
        activity.showAmountDialog(500);
    }
}
