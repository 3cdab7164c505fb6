package com.wellatra.loanking.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可侧滑的列表项容器：包裹一行内容，侧滑菜单打开/关闭时通知 OnSlideListener
 * （侧滑手势与菜单由所在的 SwipeMenuListView 处理）
 */
public class SlideView extends LinearLayout {

    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    private final int menuCount;//侧滑菜单按钮个数
    private View contentView;
    private OnSlideListener onSlideListener;
    private int slideStatus = SLIDE_STATUS_OFF;

    public SlideView(Context context, int menuCount) {
        super(context);
        this.menuCount = menuCount;
        setOrientation(HORIZONTAL);
    }

    /**
     * 设置行内容
     */
    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    /**
     * 侧滑状态改变（由列表调用）
     */
    public void onSlideStatusChanged(int status) {
        if (menuCount <= 0 || status == slideStatus) {
            return;
        }
        slideStatus = status;
        if (onSlideListener != null) {
            onSlideListener.onSlide(this, status);
        }
    }

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }
}
