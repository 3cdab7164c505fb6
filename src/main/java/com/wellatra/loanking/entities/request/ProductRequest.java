/*
 * A BaseRequest bean with four string fields: a product id, a product status and two labels. Each
 * getter and setter passes the reference through without checks.
 */
package com.wellatra.loanking.entities.request;

public class ProductRequest extends BaseRequest {
    private String product_id;
    /**
     * The status is text rather than a number, so any comparison against it is a string
     * comparison.
     */
    private String product_status;
    private String amount_label;
    private String type_label;

    public String getAmount_label() {
        return amount_label;
    }

    public void setAmount_label(String amount_label) {
        this.amount_label = amount_label;
    }

    public String getType_label() {
        return type_label;
    }

    public void setType_label(String type_label) {
        this.type_label = type_label;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_status() {
        return product_status;
    }

    public void setProduct_status(String product_status) {
        this.product_status = product_status;
    }


}
