/*
 * Tip model carrying an optional dialog and an optional toast text.
 */
package com.wellatra.loanking.webview.Model.Segue;

import java.io.Serializable;

/**
 * 提示信息封装
 *
 */
public class MessageTips implements Serializable {
    /**
     * Both fields are null until set.
     */
    private MessageDialog dialog = null;
    private String toast = null;

    /**
     * 获得dialog提示信息
     */
    public MessageDialog getDialog() {
        return dialog;
    }

    /**
     * 设置dialog提示信息
     */
    public void setDialog(MessageDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 获得toast提示信息
     */
    public String getToast() {
        return toast;
    }

    /**
     * 设置toast提示信息
     */
    public void setToast(String toast) {
        this.toast = toast;
    }
}
