package com.daldetec.loan.adapter;

import android.view.View;

import com.daldetec.loan.adapter.schedule.ScheduleItem;

/**
 * 借款进度中可点击的步骤 (绑卡, 确认借款)
 */
public class ProgressAdapter {

    public static abstract class ActionItem extends ScheduleItem implements View.OnClickListener {

        /** 按钮文字 */
        public String action;

        public ActionItem(String action, String message, int position, int status) {
            super(action, message, position, status);
            this.action = action;
        }

        public ActionItem(String action, int position, int status) {
            this(action, null, position, status);
        }

        @Override
        public abstract void onClick(View v);
    }
}
