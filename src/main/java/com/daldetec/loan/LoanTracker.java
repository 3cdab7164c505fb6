package com.daldetec.loan;

import android.content.Context;

import com.daldetec.loan.utils.ChannelUtils;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

/**
 * 渠道相关统计
 */
public class LoanTracker {
    private static final LoanTracker instance = new LoanTracker();

    public static LoanTracker getInstance() {
        return instance;
    }

    private LoanTracker() {
    }

    /** 渠道图片已展示 */
    public void onChannelShown(Context context) {
        AnalysisTracker.track(AnalysisEvent.create("channel_show", "渠道图片展示")
                .setValue(ChannelUtils.getChannel(context)).build());
    }
}
