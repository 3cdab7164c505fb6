/*
 * After a successful token refresh for a registered account, continues startup by calling
 * checkLoginState on the owner's activity.
 */
package com.daldetec.loan.v3.ui;

/**
 * 已注册账号刷新 token 成功回调
 */
class AccountExistSuccessRunnable implements Runnable {
    final AccountExistCallback owner;

    AccountExistSuccessRunnable(AccountExistCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.checkLoginState();
    }
}
