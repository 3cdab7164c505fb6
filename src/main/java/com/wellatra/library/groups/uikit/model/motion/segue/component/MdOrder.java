/*
 * Identifies an order to open: a numeric type code, a serial number and a refund number. No setter
 * checks its input or touches another field.
 */
package com.wellatra.library.groups.uikit.model.motion.segue.component;

import com.wellatra.library.groups.uikit.base.BaseObject;

public  class MdOrder extends BaseObject {
    /**
     * 多电商中心订单跳转类型
     * 1--解剖中心订单
     * 2--交付中心保险订单
     * 3--交付中心出行订单
     */
    private int md_order_type = 0;
    /**
     * 流水号
     */
    private String order_no = null;

    /**
     * 退款
     */
    private String refundNo = null;

    public int getMd_order_type() {
        // Defaults to 0, which matches none of the documented types 1–3.
        return md_order_type;
    }

    public void setMd_order_type(int md_order_type) {
        // Stores any int; unknown codes are not rejected here.
        this.md_order_type = md_order_type;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getRefundNo() {
        // Null unless set, independent of order_no.
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }
}
