package com.wellatra.loanking.entities.request;

/**
 * 提现校验
 */
public class WithdrawRequest extends BaseRequest {

    private String money;
    private String id;
    private String card_id;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }
}
