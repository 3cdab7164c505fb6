/*
 * Handles taps on the mobile-authentication row by logging an auth/mobile action and opening the
 * authentication screen through MobileAuthNavigator; updateMobileAuth removes this listener once
 * the status is reported complete.
 */
package com.daldetec.loan.framgment;

import android.view.View;

import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

class MobileAuthClickListener implements View.OnClickListener{
    final PersonalInfoOtherFragment owner;

    MobileAuthClickListener(PersonalInfoOtherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AnalysisTracker.track(AnalysisEvent.create("wiz_info_basic", AnalysisEvent.AnalysisTagHelper.action(new String[]{"auth", "mobile"}),
                "手机认证-按钮点击").status("-1").build());
        com.daldetec.loan.v3.ui.compat.MobileAuthNavigator.open(owner.getActivity());
    }
}
