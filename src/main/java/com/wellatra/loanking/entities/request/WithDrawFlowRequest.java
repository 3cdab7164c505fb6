package com.wellatra.loanking.entities.request;

/**
 * 流量提现
 */
public class WithDrawFlowRequest extends BaseRequest {

    private String phoneNumber;
    private String countryCode;
    private String verifyCode;
    private String label_value;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setLabel_value(String label_value) {
        this.label_value = label_value;
    }
}
