/*
 * Handles the coupon fetch on the repayment screen by dismissing loading and always opening the
 * coupon dialog. The dialog gets the parsed list on status 0, and null on any other status or when
 * parsing throws.
 */
package com.daldetec.loan.v3.ui;

import com.alibaba.fastjson.JSON;
import com.daldetec.loan.listenter.RequestListener;
import com.daldetec.loan.model.BaseResponse;
import com.daldetec.loan.model.CouponEntity;

import java.util.ArrayList;

class CouponLoadListener implements RequestListener {

    final RepaymentActivity activity;

    CouponLoadListener(RepaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int responseStatus, String data) {
        activity.userSession.dismissLoading();
        try {
            BaseResponse<ArrayList<CouponEntity>> response = JSON.parseObject(data, new CouponLoadType().getType());
            if (response.status == 0) {
                activity.showCouponDialog(response.data);
            } else {
                activity.showCouponDialog(null);
            }
        } catch (Exception ex) {
            activity.userSession.dismissLoading();
            activity.showCouponDialog(null);
        }
    }
}
