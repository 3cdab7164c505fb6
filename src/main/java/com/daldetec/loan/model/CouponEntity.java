package com.daldetec.loan.model;

/**
 * 优惠券列表项 (GetRepaymentCoupon 的 Content 项)
 */
public class CouponEntity extends Coupon {

    private String name;
    private String endDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
