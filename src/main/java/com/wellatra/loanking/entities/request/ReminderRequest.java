/*
 * A BaseRequest bean pairing a product id with a repay remind code. Both are strings stored and
 * returned unchanged by their setters and getters.
 */
package com.wellatra.loanking.entities.request;

public class ReminderRequest extends BaseRequest {
    private String product_id;
    private String repay_remind_code;

    public String getRepay_remind_code() {
        return repay_remind_code;
    }

    public void setRepay_remind_code(String repay_remind_code) {
        this.repay_remind_code = repay_remind_code;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

}
