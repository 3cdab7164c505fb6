/*
 * Parses the coupon screen's list with fastjson, using CouponListType so the generic element type
 * survives. Statuses 0 and 1 both pass the list to the activity, and any other status shows the
 * server's message.
 */
package com.daldetec.loan.v3.ui;

import com.alibaba.fastjson.JSON;
import com.daldetec.loan.listenter.RequestListener;
import com.daldetec.loan.model.BaseResponse;
import com.daldetec.loan.model.CouponEntity;

import java.util.List;

class CouponListListener implements RequestListener {

    final CouponActivity activity;

    CouponListListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int responseStatus, String data) {

        try {
            BaseResponse<List<CouponEntity>> response = JSON.parseObject(data, new CouponListType().getType());
            // The status is read from the parsed body, not from the responseStatus argument.
            if (response.status == 0 || response.status == 1) {
                List<CouponEntity> coupons = response.data;
                activity.processCouponResponse(coupons);
            } else {
                activity.sharedState.showErrorToast(response.message);
            }
        } catch (Exception e) {
        }finally {
            // A parse failure shows nothing, but this finally block still dismisses the loading
            // indicator on every path.
            activity.userSession.dismissLoading();
        }
    }
}
