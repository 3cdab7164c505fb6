package com.daldetec.loan.v3.fragment.dialog;

/**
 * 普通确认框
 */
public class MessageDialog extends CallbackDialog {

    @Override
    protected String getPositiveText() {
        return "确定";
    }

    @Override
    protected String getNegativeText() {
        return "取消";
    }
}
