package com.wellatra.loanking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.RadioButton;

/**
 * 图标居中绘制的RadioButton（无文字的图标菜单）
 */
public class RadioButtonCenter extends RadioButton {

    private Drawable btnDrawable;
    private int minHeightc;//图标底部距控件顶部的距离

    public RadioButtonCenter(Context context) {
        super(context);
        setButtonDrawable(null);
    }

    public void setBtnDrawable(Drawable drawable) {
        this.btnDrawable = drawable;
        refreshDrawableState();
        invalidate();
    }

    /**
     * 绘制内容的底部位置，未绘制时为0
     */
    public int getMinHeightc() {
        return minHeightc;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (btnDrawable != null && btnDrawable.isStateful()) {
            btnDrawable.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (btnDrawable != null) {
            int w = btnDrawable.getIntrinsicWidth();
            int h = btnDrawable.getIntrinsicHeight();
            if (w <= 0 || h <= 0) {
                w = getWidth();
                h = getHeight();
            }
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            btnDrawable.setBounds(left, top, left + w, top + h);
            btnDrawable.draw(canvas);
            minHeightc = top + h;
        }
    }
}
