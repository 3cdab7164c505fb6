/*
 * Parses the loan-record reply into a typed list and shows either the records or the server's
 * message on LoanRecordActivity.
 */
package com.daldetec.loan.v3.ui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.daldetec.loan.listenter.ResponseListener;
import com.daldetec.loan.model.BaseResponse;
import com.daldetec.loan.model.RecordEntity;

import java.util.List;

class LoanRecordListener implements ResponseListener {

    final LoanRecordActivity activity;

    LoanRecordListener(LoanRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int status, String response) {

        // Loading is dismissed before parsing, so the indicator closes whatever the outcome below.
        activity.userSession.dismissLoading();

        try {

            TypeReference<BaseResponse<List<RecordEntity>>> typeRef
                    = new LoanRecordTypeRef(this);

            BaseResponse<List<RecordEntity>> baseResponse = JSON.parseObject(response, typeRef.getType());
            // Status 0 passes data to showRecords; any other status shows baseResponse.message as
            // the server sent it.
            if (baseResponse.status == 0) {
                activity.showRecords(baseResponse.data);
            } else {
                activity.sharedState.showMessage(baseResponse.message);
            }
        } catch (Exception e) {
            // Any exception, including a null parse result, shows a fixed parse-failure message.
            activity.sharedState.showMessage("数据解析失败");
        }
    }

}
