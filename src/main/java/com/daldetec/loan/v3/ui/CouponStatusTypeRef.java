/*
 * Captures the generic type BaseResponse<CouponStatus> through fastjson's TypeReference, so
 * getType can drive typed parsing in CouponStatusListener.
 */
package com.daldetec.loan.v3.ui;

import com.alibaba.fastjson.TypeReference;
import com.daldetec.loan.model.BaseResponse;
import com.daldetec.loan.model.CouponStatus;

class CouponStatusTypeRef extends TypeReference<BaseResponse<CouponStatus>> {

    final CouponStatusListener listener;

    CouponStatusTypeRef(CouponStatusListener listener) {
        super();
        this.listener = listener;
    }
}
