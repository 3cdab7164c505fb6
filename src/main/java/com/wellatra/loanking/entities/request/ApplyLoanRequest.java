/*
 * Carries the fields of a loan application as a plain mutable bean built on BaseRequest. Each
 * private field has a getter and setter that read or write it directly, with no checks or
 * conversion.
 */
package com.wellatra.loanking.entities.request;

public class ApplyLoanRequest extends BaseRequest {
    private String cust_name;
    private String product_id;
    /**
     * This is a primitive int, so a request whose type is never set reads as 0 rather than null,
     * and so does is_sign.
     */
    private int product_type;
    private String phone;
    /**
     * Amount, term and term unit are kept as text. Nothing here parses or validates them, so the
     * number format is up to whoever fills and reads the request.
     */
    private String apply_amount;
    private String apply_term;
    private String apply_term_unit;
    private int is_sign;

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getApply_amount() {
        return apply_amount;
    }

    public void setApply_amount(String apply_amount) {
        this.apply_amount = apply_amount;
    }

    public String getApply_term() {
        return apply_term;
    }

    public void setApply_term(String apply_term) {
        this.apply_term = apply_term;
    }

    public String getApply_term_unit() {
        return apply_term_unit;
    }

    public void setApply_term_unit(String apply_term_unit) {
        this.apply_term_unit = apply_term_unit;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }
}
