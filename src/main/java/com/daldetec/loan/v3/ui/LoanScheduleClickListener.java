/*
 * Reloads the schedule on click by calling back into LoanScheduleActivity.loadSchedule.
 */
package com.daldetec.loan.v3.ui;

import android.view.View;

class LoanScheduleClickListener implements View.OnClickListener {

    final LoanScheduleActivity activity;

    LoanScheduleClickListener(LoanScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadSchedule();
    }
}
