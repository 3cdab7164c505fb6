package com.daldetec.loan.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daldetec.loan.R;

/**
 * 全局加载框: 同一时间只显示一个, show/showLoading 与 dismiss/dismissLoading/hide/hideLoading 为同义方法, 可在任意线程调用
 */
public class LoadingHelper {

    private static LoadingHelper instance;

    private ProgressDialog dialog;

    public static synchronized LoadingHelper getInstance() {
        if (instance == null) {
            instance = new LoadingHelper();
        }
        return instance;
    }

    public void show(final Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    show(context);
                }
            });
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            if (dialog.getContext() == context || dialog.getOwnerActivity() == context) {
                return;
            }
            dismiss();
        }
        ProgressDialog progress = new ProgressDialog(context, R.style.ppd_loading_dialog);
        progress.setOwnerActivity((Activity) context);
        progress.setMessage("加载中...");
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        dialog = progress;
        try {
            progress.show();
        } catch (Exception e) {
            dialog = null;
        }
    }

    public void showLoading(Context context) {
        show(context);
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        ProgressDialog current = dialog;
        dialog = null;
        if (current != null) {
            try {
                if (current.isShowing()) {
                    current.dismiss();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public void dismissLoading() {
        dismiss();
    }

    public void hide() {
        dismiss();
    }

    public void hideLoading() {
        dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
