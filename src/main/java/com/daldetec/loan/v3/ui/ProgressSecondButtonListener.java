/*
 * A ProgressAdapter action item without a message whose click calls onConfirmLoanClick; action,
 * position and status go unchanged to the ActionItem constructor.
 */
package com.daldetec.loan.v3.ui;

import android.view.View;

import com.daldetec.loan.adapter.ProgressAdapter;

class ProgressSecondButtonListener extends ProgressAdapter.ActionItem {

    final ProgressActivity activity;

    ProgressSecondButtonListener(ProgressActivity activity, String action, int position, int status) {
        super(action, position, status);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onConfirmLoanClick();
    }
}
