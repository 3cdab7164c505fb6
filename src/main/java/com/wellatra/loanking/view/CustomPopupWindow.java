package com.wellatra.loanking.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 可延迟关闭的PopupWindow：关闭前先回调 onDismissBefore（如执行隐藏动画），延迟 delay 毫秒后真正关闭
 */
public class CustomPopupWindow extends PopupWindow {

    private long delayDismiss;
    private boolean dismissing;
    private OnDismissBeforeListener onDismissBeforeListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CustomPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void setDelayDismiss(long delay) {
        this.delayDismiss = delay;
    }

    public void setOnDismissBeforeListener(OnDismissBeforeListener listener) {
        this.onDismissBeforeListener = listener;
    }

    @Override
    public void dismiss() {
        if (dismissing) {
            return;
        }
        if (isShowing() && onDismissBeforeListener != null) {
            onDismissBeforeListener.onDismissBefore();
        }
        if (!isShowing() || delayDismiss <= 0) {
            super.dismiss();
            return;
        }
        dismissing = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissing = false;
                CustomPopupWindow.super.dismiss();
            }
        }, delayDismiss);
    }

    public interface OnDismissBeforeListener {
        void onDismissBefore();
    }
}
