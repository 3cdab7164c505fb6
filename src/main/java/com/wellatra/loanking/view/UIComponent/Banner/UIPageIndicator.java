/*
 * Draws one dot per page in a row, highlighting the current page with solidPaint and the rest with
 * halfTransPaint. sePagetNumber sets the dot count and triggers a new measure; setPageIndex
 * changes the highlighted dot and redraws.
 */
package com.wellatra.loanking.view.UIComponent.Banner;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wellatra.loanking.utils.Util;

public class UIPageIndicator extends View {
    /**
     * Dot radius of 3dp in pixels. Field initializers run after View's constructor, so
     * getContext() is already set here.
     */
    private final int RADIUS = Util.dpToPx(getContext().getResources(), 3.0f);
    private Paint solidPaint = null;
    private Paint halfTransPaint = null;
    private int number = 0;
    private int curIndex = 0;

    public UIPageIndicator(Context context) {
        this(context, null);
    }

    public UIPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public UIPageIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        solidPaint = new Paint();
        solidPaint.setColor(Color.parseColor("#1c6ae8"));
        solidPaint.setAntiAlias(false);
        halfTransPaint = new Paint();
        halfTransPaint.setColor(Color.parseColor("#60ffffff"));
        halfTransPaint.setAntiAlias(false);
    }

    public void sePagetNumber(int number) {
        this.number = number;
        // A count of 0 skips the relayout, so the view keeps its old size.
        if (number > 0) {
            this.requestLayout();
        }
    }

    public void setPageIndex(int index) {
        this.curIndex = index;
        this.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs. Each dot takes two radii plus one radius of gap, minus the
        // trailing gap, e.g. 3 dots with a 6px radius give 48px by 12px; max keeps 0 dots at width
        // 0 rather than -RADIUS.
        setMeasuredDimension(Math.max(0, (number * 3 - 1) * RADIUS), RADIUS * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < number; ++i) {
            // Centres sit at R, 4R, 7R and so on, so the last dot's right edge lands exactly at
            // the measured width.
            canvas.drawCircle(RADIUS * (1 + i * 3), RADIUS, RADIUS, (curIndex == i) ? solidPaint : halfTransPaint);
        }
    }
}
