package com.daldetec.loan.listenter;

/**
 * 费率计算结果回调，结果格式 "月还款@到账金额"
 */
public interface ResultCallback {
    void onRateResult(String result);
}
