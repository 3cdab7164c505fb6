/*
 * Sends every click it receives to the owning activity's onBackBtnClick, so screens share one back
 * handler.
 */
package com.daldetec.loan.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackBtnClick();
    }
}
