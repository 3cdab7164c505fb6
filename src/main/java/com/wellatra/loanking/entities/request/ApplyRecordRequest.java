/*
 * A mutable BaseRequest bean holding an apply code and a user apply status, both plain strings
 * passed through their getters and setters unchanged.
 */
package com.wellatra.loanking.entities.request;

public class ApplyRecordRequest extends BaseRequest {
    private String apply_code;
    private String user_apply_status;

    public String getApply_code() {
        return apply_code;
    }

    public void setApply_code(String apply_code) {
        this.apply_code = apply_code;
    }

    public String getUser_apply_status() {
        return user_apply_status;
    }

    public void setUser_apply_status(String user_apply_status) {
        this.user_apply_status = user_apply_status;
    }
}
