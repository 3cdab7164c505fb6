/*
 * Dialog button handler for choosing to stay in the personal-info flow. It logs an analytics event
 * tagged "quit" and "fake" for the activity's current step, then closes and forgets the shared
 * confirmation dialog.
 */
package com.daldetec.loan.ui;

import android.content.DialogInterface;

import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

class PersonalInfoExitFakeListener implements DialogInterface.OnClickListener {
    final PersonalInfoActivity activity;

    PersonalInfoExitFakeListener(PersonalInfoActivity personalInfoActivity) {
        activity = personalInfoActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Steps 1 to 3 each map to their own event id; any other step logs nothing but still
        // dismisses the dialog.
        if (activity.step == 1) {
            AnalysisTracker.track(AnalysisEvent.createTagged("wiz_realname_auth", AnalysisEvent.AnalysisTagHelper.of(new String[]{"quit", "fake"}), "实名认证继续").status("-1").build());
        } else if (activity.step == 2) {
            AnalysisTracker.track(AnalysisEvent.createTagged("wiz_idcard_auth", AnalysisEvent.AnalysisTagHelper.of(new String[]{"quit", "fake"}), "肖像认证继续").status("-1").build());
        } else if (activity.step == 3) {
            AnalysisTracker.track(AnalysisEvent.createTagged("wiz_info_basic", AnalysisEvent.AnalysisTagHelper.of(new String[]{"quit", "fake"}), "完善信息继续").status("-1").build());
        }
        activity.confirmDialog.dismiss();
        // Clearing the field lets the activity build a fresh dialog next time; dismiss has to run
        // first, while the reference is still set.
        activity.confirmDialog = null;
    }
}
