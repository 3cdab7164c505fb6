package com.wellatra.loanking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckedTextView;

/**
 * 下拉筛选按钮：文字右侧带箭头，toggle() 切换展开/收起状态（展开时箭头朝上）
 */
public class DropdownButton extends CheckedTextView {

    private Paint arrowPaint;
    private Path arrowPath = new Path();
    private int arrowSize;

    public DropdownButton(Context context) {
        this(context, null);
    }

    public DropdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arrowSize = (int) (5 * density + 0.5f);
        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setStyle(Paint.Style.FILL);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(14);
        setTextColor(Color.DKGRAY);
        int padding = (int) (10 * density + 0.5f);
        setPadding(padding, padding, padding + arrowSize * 3, padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textWidth = getPaint().measureText(getText() == null ? "" : getText().toString());
        float cx = Math.min(getWidth() - arrowSize * 2, (getWidth() + textWidth) / 2 + arrowSize * 2);
        float cy = getHeight() / 2f;
        arrowPath.reset();
        if (isChecked()) {//展开，箭头朝上
            arrowPath.moveTo(cx - arrowSize, cy + arrowSize / 2f);
            arrowPath.lineTo(cx + arrowSize, cy + arrowSize / 2f);
            arrowPath.lineTo(cx, cy - arrowSize / 2f);
        } else {
            arrowPath.moveTo(cx - arrowSize, cy - arrowSize / 2f);
            arrowPath.lineTo(cx + arrowSize, cy - arrowSize / 2f);
            arrowPath.lineTo(cx, cy + arrowSize / 2f);
        }
        arrowPath.close();
        arrowPaint.setColor(getCurrentTextColor());
        canvas.drawPath(arrowPath, arrowPaint);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }
}
