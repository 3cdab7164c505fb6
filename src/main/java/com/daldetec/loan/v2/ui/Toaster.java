package com.daldetec.loan.v2.ui;

import com.daldetec.maf.common.AppState;

/**
 * 提示信息
 */
class Toaster {

    static void show(String message) {
        AppState.getInstance().showToast(message);
    }
}
