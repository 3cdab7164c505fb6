package com.daldetec.maf.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 可按正则校验输入内容的 EditText
 */
public class MatchableEditText extends EditText {
    private Pattern matchPattern;

    public MatchableEditText(Context context) {
        super(context);
    }

    public MatchableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMatchPattern(String regex) {
        matchPattern = TextUtils.isEmpty(regex) ? null : Pattern.compile(regex);
    }

    /**
     * @return 输入内容是否符合设置的正则；未设置正则时只要求非空
     */
    public boolean isMatched() {
        String text = getText() == null ? "" : getText().toString().trim();
        if (matchPattern == null) {
            return !TextUtils.isEmpty(text);
        }
        return matchPattern.matcher(text).matches();
    }

    public boolean isMatch() {
        return isMatched();
    }
}
