/*
 * TypeReference subclass that captures BaseResponse<List<CouponEntity>>, so fastjson keeps the
 * coupon element type.
 */
package com.daldetec.loan.v3.ui;

import com.alibaba.fastjson.TypeReference;
import com.daldetec.loan.model.BaseResponse;
import com.daldetec.loan.model.CouponEntity;

import java.util.List;

class CouponListType extends TypeReference<BaseResponse<List<CouponEntity>>> {
}
