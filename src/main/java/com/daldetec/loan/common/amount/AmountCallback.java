package com.daldetec.loan.common.amount;

/**
 * 用户可借额度回调
 * amount 当前可借额度, oldAmount 上次查询到的额度, newAmount 本次查询到的额度
 */
public interface AmountCallback {
    void onAmountChanged(double amount, double oldAmount, double newAmount);
}
