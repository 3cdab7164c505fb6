package com.daldetec.loan.model;

/**
 * 银行 (GetBankList 的 Content 项: Id, BankName)
 */
public class Bank {

    private String id;
    private String bankName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    @Override
    public String toString() {
        return bankName;
    }
}
