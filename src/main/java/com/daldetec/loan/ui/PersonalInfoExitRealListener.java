/*
 * Dialog button handler for confirming the exit from the personal-info flow. It logs a "real" quit
 * event for the current step, asks the activity to collect data at once, then dismisses and clears
 * the confirmation dialog.
 */
package com.daldetec.loan.ui;

import android.content.DialogInterface;

import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

class PersonalInfoExitRealListener implements DialogInterface.OnClickListener {
    final PersonalInfoActivity activity;

    PersonalInfoExitRealListener(PersonalInfoActivity personalInfoActivity) {
        activity = personalInfoActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the same step-to-event mapping as the stay handler, with the quit tag "real"; steps
        // outside 1 to 3 are not logged.
        if (activity.step == 1) {
            AnalysisTracker.track(AnalysisEvent.createTagged("wiz_realname_auth", AnalysisEvent.AnalysisTagHelper.of(new String[]{"quit", "real"}), "实名认证放弃").status("-1").build());
        } else if (activity.step == 2) {
            AnalysisTracker.track(AnalysisEvent.createTagged("wiz_idcard_auth", AnalysisEvent.AnalysisTagHelper.of(new String[]{"quit", "real"}), "肖像认证放弃").status("-1").build());
        } else if (activity.step == 3) {
            AnalysisTracker.track(AnalysisEvent.createTagged("wiz_info_basic", AnalysisEvent.AnalysisTagHelper.of(new String[]{"quit", "real"}), "完善信息放弃").status("-1").build());
        }
        // Runs before the dialog is dismissed, so data collection happens while confirmDialog is
        // still set.
        activity.collectDataNow();
        activity.confirmDialog.dismiss();
        activity.confirmDialog = null;
    }
}
