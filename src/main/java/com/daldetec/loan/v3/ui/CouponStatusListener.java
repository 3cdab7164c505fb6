/*
 * Parses the coupon-status reply and, when the server reports status 0 and a coupon is available,
 * marks the coupon's show count as done and opens the coupon dialog on NewsMainActivity.
 */
package com.daldetec.loan.v3.ui;

import com.alibaba.fastjson.JSON;
import com.daldetec.loan.listenter.ResponseListener;
import com.daldetec.loan.model.BaseResponse;
import com.daldetec.loan.model.CouponStatus;

class CouponStatusListener implements ResponseListener {

    final NewsMainActivity activity;

    CouponStatusListener(NewsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int status, String response) {
        try {

            // CouponStatusTypeRef supplies the full generic type, so data is read as CouponStatus;
            // any parse error or a null data field ends in the catch and no dialog is shown.
            BaseResponse<CouponStatus> couponReponse = JSON.parseObject(response, new CouponStatusTypeRef(this).getType());

            if (couponReponse.status == 0 && couponReponse.data.hasCoupon) {
                CouponActivity.markShowTimesDone();
                activity.showCouponDialog();
            }
        } catch (Exception e) {
        }
    }
}
