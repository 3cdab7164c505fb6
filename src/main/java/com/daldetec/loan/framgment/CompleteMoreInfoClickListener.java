/*
 * Handles taps on the inner complete-more-information row. It records an auth/more action with
 * status -1 and then opens the extra-information screen through CompleteMoreNavigator from the
 * fragment's current activity.
 */
package com.daldetec.loan.framgment;

import android.view.View;

import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

class CompleteMoreInfoClickListener implements View.OnClickListener{
    final PersonalInfoOtherFragment owner;
    CompleteMoreInfoClickListener(PersonalInfoOtherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AnalysisTracker.track(AnalysisEvent.create("wiz_info_basic", AnalysisEvent.AnalysisTagHelper.action(new String[]{"auth", "more"}),
                "补充更多信息-按钮点击").status("-1").build());
        com.daldetec.loan.v3.ui.compat.CompleteMoreNavigator.open(owner.getActivity());
    }
}
