package com.daldetec.loan.custom.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

/**
 * 确认对话框: 提示信息 + 小字说明 + 左右两个按钮
 */
public class ConfirmDialog extends DialogFragment {

    private String message;
    private String hint;
    private String leftText;
    private String rightText;
    private DialogInterface.OnClickListener leftListener;
    private DialogInterface.OnClickListener rightListener;

    public ConfirmDialog() {
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setLeftButton(String text, DialogInterface.OnClickListener listener) {
        this.leftText = text;
        this.leftListener = listener;
    }

    public void setRightButton(String text, DialogInterface.OnClickListener listener) {
        this.rightText = text;
        this.rightListener = listener;
    }

    public String getMessage() {
        return message;
    }

    public String getHint() {
        return hint;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 页面重建后提示与按钮回调都已不在, 不显示空对话框, 由页面再次弹出
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String text = message == null ? "" : message;
        if (!TextUtils.isEmpty(hint)) {
            text = text + "\n" + hint;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(text);
        if (leftText != null) {
            builder.setNegativeButton(leftText, leftListener);
        }
        if (rightText != null) {
            builder.setPositiveButton(rightText, rightListener);
        }
        return builder.create();
    }
}
