package com.wellatra.loanking.entities.request;

/**
 * 发送短信验证码
 */
public class SendSMSLoginRequest extends BaseRequest {

    private String phoneNumber;
    private String countryCode;
    private String passCode;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }
}
