/*
 * A response bean returning an apply id and an apply URL as strings, each with a plain getter and
 * setter.
 */
package com.wellatra.loanking.entities.response;

public class ApplyLoanResponse extends BaseResponse {
    private String apply_id;
    private String apply_url;

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getApply_url() {
        return apply_url;
    }

    public void setApply_url(String apply_url) {
        this.apply_url = apply_url;
    }
}
