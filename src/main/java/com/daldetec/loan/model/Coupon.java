package com.daldetec.loan.model;

/**
 * 还款优惠券: 编号 (CouponCode) 与面额
 */
public class Coupon {

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
