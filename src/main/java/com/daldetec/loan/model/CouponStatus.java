package com.daldetec.loan.model;

/**
 * HasCoupon 的 Content
 */
public class CouponStatus {

    public boolean hasCoupon;
}
