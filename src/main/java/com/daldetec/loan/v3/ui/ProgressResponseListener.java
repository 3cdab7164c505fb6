/*
 * Parses the loan-progress reply and, on status 0, binds its content to ProgressActivity;
 * otherwise it shows the server's result message.
 */
package com.daldetec.loan.v3.ui;

import com.alibaba.fastjson.JSON;
import com.daldetec.loan.listenter.ResponseListener;
import com.daldetec.loan.model.LoanScheduleResponse;

class ProgressResponseListener implements ResponseListener {

    final ProgressActivity activity;

    ProgressResponseListener(ProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int status, String response) {

        try {
            // The body is parsed before the status is checked, so a failed status still reads
            // resultMessage from it; any parse failure shows the fixed network message.
            final LoanScheduleResponse json = JSON.parseObject(response, LoanScheduleResponse.class);
            if (status == 0) {
                activity.bindContent(json.content);
            } else {
                activity.showError(json.resultMessage);
            }
        } catch (Exception e) {
            activity.showError("网络通信异常，请稍后再试");
        }

    }
}
