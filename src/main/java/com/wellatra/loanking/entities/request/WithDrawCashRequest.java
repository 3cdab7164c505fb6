package com.wellatra.loanking.entities.request;

/**
 * 现金提现
 */
public class WithDrawCashRequest extends BaseRequest {

    private String phoneNumber;
    private String countryCode;
    private String verifyCode;
    private String card_id;
    private String money;
    private String this_withdraw_amount;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setThis_withdraw_amount(String this_withdraw_amount) {
        this.this_withdraw_amount = this_withdraw_amount;
    }
}
