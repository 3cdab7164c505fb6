/*
 * A ProgressAdapter action item whose click starts bank-card binding on ProgressActivity; action,
 * message, position and status go unchanged to the ActionItem constructor.
 */
package com.daldetec.loan.v3.ui;

import android.view.View;

import com.daldetec.loan.adapter.ProgressAdapter;

class ProgressFirstButtonListener extends ProgressAdapter.ActionItem {

    final ProgressActivity activity;

    ProgressFirstButtonListener(
            ProgressActivity activity, String action, String message, int position, int status) {
        super(action, message, position, status);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBindBankCardClick();
    }
}
