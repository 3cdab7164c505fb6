package com.daldetec.loan.adapter.schedule;

/**
 * 审核步骤, 可能失败
 */
public class AuditScheduleItem extends ScheduleItem {

    public boolean failed;

    public AuditScheduleItem(String title, int iconType, int lineType, boolean failed) {
        this(title, null, iconType, lineType, failed);
    }

    public AuditScheduleItem(String title, String desc, int iconType, int lineType, boolean failed) {
        super(title, desc, iconType, lineType);
        this.failed = failed;
    }
}
