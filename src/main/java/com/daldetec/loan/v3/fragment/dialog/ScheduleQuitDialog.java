package com.daldetec.loan.v3.fragment.dialog;

/**
 * 借款进度页退出确认: 继续申请 (积极) / 暂时离开 (消极)
 */
public class ScheduleQuitDialog extends CallbackDialog {

    @Override
    protected String getPositiveText() {
        return "继续申请";
    }

    @Override
    protected String getNegativeText() {
        return "暂时离开";
    }
}
