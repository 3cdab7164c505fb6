package com.daldetec.loan.common;

import android.app.Activity;
import android.app.AlertDialog;

import com.daldetec.loan.common.amount.AmountCallback;

/**
 * 确认借款: 查询当前可借额度, 需要时弹框让用户确认后再回调
 */
public class AmountConfirmHelper {

    private static AmountConfirmHelper instance;

    public static synchronized AmountConfirmHelper getInstance() {
        if (instance == null) {
            instance = new AmountConfirmHelper();
        }
        return instance;
    }

    /**
     * @param confirm true 时先弹出额度确认框, 用户点 "确认借款" 才回调
     */
    public void show(Activity activity, AmountCallback callback, boolean confirm) {
        LoadingHelper.getInstance().show(activity);
        UserLimitManager.getInstance().loadUserLimit(activity, new AmountConfirmCallback(activity, callback, confirm));
    }

    static void showConfirmDialog(Activity activity, double amount, double oldAmount, double newAmount,
                                  AmountCallback callback) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("确认借款")
                .setMessage(String.format("您当前可借额度为 %.2f 元", amount))
                .setPositiveButton("确认借款", new AmountConfirmClickListener(callback, amount, oldAmount, newAmount))
                .setNegativeButton("取消", null)
                .show();
    }
}
