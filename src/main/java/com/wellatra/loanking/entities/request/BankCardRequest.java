package com.wellatra.loanking.entities.request;

/**
 * 银行卡请求
 */
public class BankCardRequest extends BaseRequest {

    private String card_id;
    private String card_holder;
    private String gate_id;
    private String identity_code;
    private String mobile;
    private String verif_code;

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setCard_holder(String card_holder) {
        this.card_holder = card_holder;
    }

    public void setGate_id(String gate_id) {
        this.gate_id = gate_id;
    }

    public void setIdentity_code(String identity_code) {
        this.identity_code = identity_code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerif_code(String verif_code) {
        this.verif_code = verif_code;
    }
}
