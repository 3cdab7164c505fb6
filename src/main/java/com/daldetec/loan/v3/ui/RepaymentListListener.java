/*
 * Parses the repayment schedule with fastjson and RepaymentListType. On status 0 the activity
 * converts the data and receives the entries through loadCompleted. Another status shows the
 * server message without calling loadCompleted. A parse error calls loadCompleted with null, as
 * RepaymentLoadErrorListener does.
 */
package com.daldetec.loan.v3.ui;

import com.alibaba.fastjson.JSON;
import com.daldetec.loan.listenter.RequestListener;
import com.daldetec.loan.model.BaseResponse;
import com.daldetec.loan.model.RepaymentEntity;

import java.util.ArrayList;
import java.util.List;

class RepaymentListListener implements RequestListener {

    final RepaymentActivity activity;

    RepaymentListListener(RepaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int context, String data) {
        activity.userSession.dismissLoading();
        BaseResponse<ArrayList<RepaymentEntity>> res;
        try {
            res = JSON.parseObject(data, new RepaymentListType().getType());
            if (res.status == 0) {
                List<RepaymentEntity> entities = activity.parseRepaymentData(res.data);
                activity.loadCompleted(entities);
            } else {
                activity.sharedState.showErrorToast(res.message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.loadCompleted(null);
        }
    }
}
