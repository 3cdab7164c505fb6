package com.wellatra.loanking.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 常用对话框
 */
public class D {

    private static Dialog progress;

    /**
     * 两个按钮的提示框：btnA 为 BUTTON_NEGATIVE，btnB 为 BUTTON_POSITIVE
     */
    public static Dialog show(Activity activity, String title, String message, String btnA, String btnB,
                              DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false);
        if (btnA != null) {
            builder.setNegativeButton(btnA, listener);
        }
        if (btnB != null) {
            builder.setPositiveButton(btnB, listener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 列表选择框
     */
    public static Dialog show(Activity activity, String title, String[] items, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, listener)
                .create();
        dialog.show();
        return dialog;
    }

    public static Dialog getProgressDialog(Context context, String msg, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(Util.isEmpty(msg) ? "加载中..." : msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void showProgress(Activity activity, String msg) {
        dismissProgress();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progress = getProgressDialog(activity, msg, true);
        progress.show();
    }

    public static void dismissProgress() {
        if (progress != null && progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        progress = null;
    }
}
