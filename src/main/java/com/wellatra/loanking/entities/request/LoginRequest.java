package com.wellatra.loanking.entities.request;

/**
 * 短信验证码登录
 */
public class LoginRequest extends BaseRequest {

    private String phoneNumber;
    private String countryCode;
    private String validateCode;
    private String bqsToken;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public void setBqsToken(String bqsToken) {
        this.bqsToken = bqsToken;
    }
}
