/*
 * Runnable that selects position 1, the first real term after the placeholder. It acts only when
 * the spinner has an adapter with at least two rows; otherwise nothing changes.
 */
package com.daldetec.loan.v3.ui;

class SelectSecondItemTask implements Runnable {

    final V3WithdrawalsActivity activity;

    SelectSecondItemTask(V3WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.monthSpinner.getAdapter() != null
                && activity.monthSpinner.getAdapter().getCount() > 1) {
            activity.monthSpinner.setSelection(1);
        }
    }
}
