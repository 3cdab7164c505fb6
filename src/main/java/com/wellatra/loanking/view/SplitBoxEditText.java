package com.wellatra.loanking.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分格输入框：每格显示一个字符（如短信验证码），内容由外部键盘追加/删除
 */
public class SplitBoxEditText extends LinearLayout {

    private static final int DEFAULT_BOX_COUNT = 4;

    private int boxCount = DEFAULT_BOX_COUNT;
    private boolean disableSystemKeyboard;
    private StringBuilder text = new StringBuilder();

    public SplitBoxEditText(Context context) {
        this(context, null);
    }

    public SplitBoxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        buildBoxes();
    }

    /**
     * 是否禁用系统键盘（禁用时不获取焦点，由自定义键盘输入）
     */
    public void setDisableSystemKeyboard(boolean disable) {
        this.disableSystemKeyboard = disable;
        setFocusable(!disable);
        setFocusableInTouchMode(!disable);
    }

    public void setBoxCount(int count) {
        if (count <= 0 || count == boxCount) {
            return;
        }
        boxCount = count;
        if (text.length() > boxCount) {
            text.setLength(boxCount);
        }
        buildBoxes();
    }

    public int getBoxCount() {
        return boxCount;
    }

    /**
     * 追加字符，超出格数的部分忽略
     */
    public void appendTxt(String txt) {
        if (txt == null) {
            return;
        }
        for (int i = 0; i < txt.length() && text.length() < boxCount; i++) {
            text.append(txt.charAt(i));
        }
        refreshBoxes();
    }

    /**
     * 删除最后一个字符
     */
    public void delLastChar() {
        if (text.length() > 0) {
            text.deleteCharAt(text.length() - 1);
            refreshBoxes();
        }
    }

    public String getText() {
        return text.toString();
    }

    private void buildBoxes() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (44 * density + 0.5f);
        int margin = (int) (6 * density + 0.5f);
        for (int i = 0; i < boxCount; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke((int) density, Color.LTGRAY);
            box.setBackgroundDrawable(border);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            addView(box, lp);
        }
        refreshBoxes();
    }

    private void refreshBoxes() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView box = (TextView) getChildAt(i);
            box.setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
        }
    }
}
