package com.daldetec.loan.adapter.schedule;

/**
 * 带进度条的审核步骤
 */
public class ProgressScheduleItem extends AuditScheduleItem {

    public int max;
    public int progress;

    public ProgressScheduleItem(String title, int iconType, int lineType, boolean failed, int max, int progress) {
        super(title, iconType, lineType, failed);
        this.max = max;
        this.progress = progress;
    }
}
