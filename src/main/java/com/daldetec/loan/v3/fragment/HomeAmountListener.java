package com.daldetec.loan.v3.fragment;

import com.daldetec.loan.common.amount.AmountCallback;

class HomeAmountListener implements AmountCallback {

    final HomeFragment fragment;

    HomeAmountListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAmountChanged(double amount, double oldAmount, double newAmount) {
        fragment.showAmount(amount);
    }
}
