package com.daldetec.loan.adapter.schedule;

/**
 * 借款进度中的一步.
 * iconType: 0 完成, 1 进行中, 2 未开始; lineType: 下方连线的样式 (同 iconType)
 */
public class ScheduleItem {

    public String title;
    public String desc;
    public int iconType;
    public int lineType;
    public boolean showLine = true;
    public boolean isLast;

    public ScheduleItem(String title, String desc, int iconType, int lineType) {
        this.title = title;
        this.desc = desc;
        this.iconType = iconType;
        this.lineType = lineType;
    }

    public ScheduleItem(String title, int iconType, int lineType) {
        this(title, null, iconType, lineType);
    }
}
