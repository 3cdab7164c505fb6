package com.daldetec.loan.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条: 触摸时回调所在字母, 并在 textView 中放大显示
 */
public class SideBar extends View {

    public interface LetterChangeListener {
        void onLetterChanged(String letter);
    }

    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private LetterChangeListener listener;
    private TextView textView;
    private int choose = -1;
    private final Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String[] items = letters;
        if (items == null || items.length == 0) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        int singleHeight = height / items.length;
        paint.setAntiAlias(true);
        paint.setTextSize(Math.max(10, singleHeight * 2 / 3f));
        for (int i = 0; i < items.length; i++) {
            paint.setColor(i == choose ? Color.rgb(0x0B, 0x88, 0xCA) : Color.rgb(0x66, 0x66, 0x66));
            float x = width / 2f - paint.measureText(items[i]) / 2f;
            float y = singleHeight * i + singleHeight;
            canvas.drawText(items[i], x, y, paint);
        }
    }

    /** 触摸位置对应的字母序号 */
    int letterIndexAt(float y) {
        String[] items = letters;
        if (items == null || items.length == 0 || getHeight() <= 0) {
            return -1;
        }
        int index = (int) (y / getHeight() * items.length);
        return Math.max(0, Math.min(items.length - 1, index));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int index = letterIndexAt(event.getY());
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        if (index >= 0 && index != choose) {
            choose = index;
            String letter = letters[index];
            if (listener != null) {
                listener.onLetterChanged(letter);
            }
            if (textView != null) {
                textView.setText(letter);
                textView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        return true;
    }
}
