/*
 * Records an analytics click for the confirm action on the progress screen, then opens one of two
 * screens. It opens the user-info screen when the previous amount is below the stored limit, and
 * the withdrawal screen otherwise.
 */
package com.daldetec.loan.v3.ui;

import android.content.Intent;

import com.daldetec.loan.common.amount.AmountCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

class AmountConfirmListener implements AmountCallback {

    final ProgressActivity activity;
    final int limit;

    AmountConfirmListener(ProgressActivity activity, int limit) {
        this.activity = activity;
        this.limit = limit;
    }

    @Override
    public void onAmountChanged(double amount, double oldAmount, double newAmount) {
        AnalysisTracker.track(AnalysisEvent.create("wiz_schedule", AnalysisEvent.TagHelper.join(new String[]{"ctr", "cfm"}), "借款进度页面-确认借款-点击").setValue("0").build());
        // Only oldAmount decides the route; amount and newAmount are not read. With limit 500,
        // oldAmount 499 opens the info screen and exactly 500 opens the withdrawal screen.
        if (oldAmount < limit) {
            activity.startActivity(new Intent(activity, NewsUserInfoActivity.class));
        } else {
            Intent intent = new Intent(activity, V3WithdrawalsActivity.class);
            intent.putExtra("userStutas", 2);
            activity.startActivity(intent);
        }
    }
}
