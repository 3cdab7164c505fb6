package com.daldetec.loan.v3.fragment.dialog;

/**
 * 语音验证码提示: 确认后拨打电话告知验证码
 */
public class VoiceCodeTipDialog extends CallbackDialog {

    @Override
    protected String getPositiveText() {
        return "现在接听";
    }

    @Override
    protected String getNegativeText() {
        return "取消";
    }
}
