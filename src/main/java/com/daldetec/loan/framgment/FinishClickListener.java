/*
 * Starts the submit chain when the finish button is tapped. After the tap is logged, an invalid
 * email stops here with validateEmail's toast; a valid one triggers the quota request, whose
 * callback posts the form.
 */
package com.daldetec.loan.framgment;

import android.view.View;

import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

class FinishClickListener implements View.OnClickListener {
    final PersonalInfoOtherFragment owner;

    FinishClickListener(PersonalInfoOtherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AnalysisTracker.track(AnalysisEvent.create("wiz_info_basic", AnalysisEvent.AnalysisTagHelper.action(new String[]{"finish"}), "完成按钮点击").status("-1").build());
        if (owner.validateEmail(owner.emailInput.getText().toString())) {
            owner.requestQuota();
        }
    }
}
