package com.daldetec.loan.model;

/**
 * 银行列表首项 "请选择银行" 占位
 */
public class TipsBank extends Bank {

    public TipsBank() {
        setBankName("请选择银行");
    }
}
