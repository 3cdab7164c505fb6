package com.daldetec.loan.v3.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * 弹出提示对话框, 按钮结果回调给宿主 (Activity 或目标 Fragment) 的 DialogCallback
 */
public class DialogHelper {

    static final String EXTRA_MESSAGE = "extra_message";

    /**
     * 对话框按钮回调. 积极按钮调用 onDialogPositive, 消极按钮调用 onDialogNegative;
     * onConfirm / onCancel 为同义方法
     */
    public interface DialogCallback {
        default void onDialogPositive(DialogFragment dialog) {
            onConfirm(dialog);
        }

        default void onDialogNegative(DialogFragment dialog) {
            onCancel(dialog);
        }

        default void onConfirm(DialogFragment dialog) {
            dialog.dismissAllowingStateLoss();
        }

        default void onCancel(DialogFragment dialog) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public static DialogFragment show(FragmentManager fragmentManager, Class<? extends DialogFragment> dialogClass,
                                      String message) {
        DialogFragment dialog;
        try {
            dialog = dialogClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("无法创建对话框 " + dialogClass.getName(), e);
        }
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE, message);
        dialog.setArguments(args);
        dialog.show(fragmentManager, dialogClass.getName());
        return dialog;
    }

    /** 普通确认框: 确定 / 取消 */
    public static DialogFragment showMessage(FragmentManager fragmentManager, String message) {
        return show(fragmentManager, MessageDialog.class, message);
    }
}
