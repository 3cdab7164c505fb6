package com.daldetec.loan.ui;

import com.daldetec.maf.common.AppState;

/**
 * 登录页提示信息
 */
class MessageHelper {

    static void show(String message) {
        AppState.getInstance().showMessage(message);
    }
}
