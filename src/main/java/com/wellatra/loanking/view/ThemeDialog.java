package com.wellatra.loanking.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 统一风格的提示对话框：左按钮回调 BUTTON_NEGATIVE，右按钮回调 BUTTON_POSITIVE
 */
public class ThemeDialog {

    private Context context;
    private Dialog dialog;

    public ThemeDialog(Context context) {
        this.context = context;
    }

    public void show(String title, String message, String leftBtn, String rightBtn, OnDialogClickListener listener) {
        show(title, message, leftBtn, rightBtn, listener, null);
    }

    public void show(String title, String message, String leftBtn, String rightBtn,
                     final OnDialogClickListener listener, DialogInterface.OnDismissListener dismissListener) {
        dismiss();
        // 设备默认主题：左按钮(取消类)在左、右按钮在右；应用的旧式主题会把 POSITIVE 放在左边
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                if (listener != null) {
                    listener.onClick((Dialog) d, which);
                }
            }
        };
        if (!TextUtils.isEmpty(leftBtn)) {
            builder.setNegativeButton(leftBtn, clickListener);
        }
        if (!TextUtils.isEmpty(rightBtn)) {
            builder.setPositiveButton(rightBtn, clickListener);
        }
        builder.setCancelable(true);
        dialog = builder.create();
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public interface OnDialogClickListener {
        void onClick(Dialog dialog, int which);
    }
}
