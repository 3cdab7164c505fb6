/*
 * After a failed token refresh for a registered account, clears the stored session through
 * SessionStore, then calls checkLoginState, so the check runs after the clear.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.ESB.SessionStore;

/**
 * 已注册账号刷新 token 失败回调
 */
class AccountFallbackRunnable implements Runnable {
    final AccountExistCallback owner;

    AccountFallbackRunnable(AccountExistCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SessionStore.getInstance().clearSession(owner.activity);
        owner.activity.checkLoginState();
    }
}
