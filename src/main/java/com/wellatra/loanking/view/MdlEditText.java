/*
 * Provides an EditText for one form field, set up by setFormInfo from a FormInfo: initial text,
 * hint, tag, input type, a maximum length and optional minimum and maximum values. An internal
 * TextWatcher forwards every callback to the optional OnTextChangedListener and trims decimal
 * input to two places. When delay is enabled, the watcher also restarts a timer on each change.
 * When the timer fires, the number is clamped into the form's range, the text is rewritten if that
 * changes it, and OnInputCompleteListener is called. No watcher is attached until setFormInfo
 * runs.
 */
package com.wellatra.loanking.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.wellatra.loanking.entities.model.FormInfo;
import com.wellatra.loanking.utils.ToastUtil;
import com.wellatra.loanking.utils.Util;

import java.util.List;

public class MdlEditText extends EditText {

    private FormInfo formInfo;

    private MyTextWatcher myTextWatcher = new MyTextWatcher();
    private List<String> extInfo;
    private int keyboardTypeInt;
    private String descript;// 错误提示

    /**
     * Number of digits allowed after the decimal point for keyboard type 4.
     */
    private int decimal = 2;// 保留小数
    private boolean isNeedShowToast = false;// 默认false
    /**
     * Off by default, so range checking and the completion callback only happen after
     * setIsNeedDelay(true).
     */
    private boolean isNeedDelay = false;
    private int delayTime = 1000;
    private OnInputCompleteListener onInputCompleteListener;
    private OnTextChangedListener onTextChangedListener;
    private Handler handler = new Handler();
    private Context context;

    /**
     * Range check that runs after typing pauses. extInfo holds the length limit at 0, the minimum
     * at 1 and the maximum at 2; the check needs at least the minimum and needCheckNumSize
     * returning true.
     */
    private Runnable delayRunable = new Runnable() {
        @Override
        public void run() {
            if (extInfo != null && extInfo.size() > 1 && formInfo.needCheckNumSize()) {
                String startStr = MdlEditText.this.getText().toString();
                String resultStr = startStr;
                double num = strTodouble(startStr);
                // Only one bound is applied: a value below the minimum is raised to it, and the
                // loop stops before the maximum is looked at. Example with bounds 100 and 5000: 50
                // becomes 100, 8000 becomes 5000 and 300 stays, and each clamp shows the error
                // toast.
                for (int i = 0; i < extInfo.size(); i++) {
                    if (i == 1) {
                        double minNum = strTodouble(formInfo.getExtInfo().get(1));
                        if (num < minNum) {
                            showToast();
                            num = minNum;
                            break;
                        }
                    }
                    if (i == 2) {
                        double maxNum = strTodouble(formInfo.getExtInfo().get(2));
                        if (num > maxNum) {
                            showToast();
                            num = maxNum;
                            break;
                        }
                    }
                }
                // Negative results leave the text as typed; otherwise the value is reformatted
                // with Util.formatMoney, so even an in-range entry may be rewritten.
                if (num >= 0)
                    resultStr = Util.formatMoney(String.valueOf(num));
                // The text is replaced only when it differs, and the cursor moves to the end;
                // setText goes back through the watcher, which schedules this runnable again when
                // delay is on.
                if (!resultStr.equals(startStr)) {
                    MdlEditText.this.setText(resultStr);
                    MdlEditText.this.setSelection(resultStr.length());
                }
            }
            if (onInputCompleteListener != null)
                onInputCompleteListener.onImputComplete();
        }
    };

    public MdlEditText(Context context) {
        this(context, null);
    }

    public MdlEditText(Context context, AttributeSet attrs) {
        // Passes the platform editTextStyle attribute so the view gets the normal EditText look.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MdlEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MdlEditText(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
    }

    public MdlEditText setFormInfo(FormInfo fi) {
        formInfo = fi;
        init();
        return this;
    }

    private void init() {
        // Keyboard types 1 and 4 are numeric, so their initial subtitle is shown money-formatted;
        // type 2 is password text, and 3 or any other value is plain text.
        if (formInfo != null) {
            if (formInfo.getKeyboardTypeInt() == 1 || formInfo.getKeyboardTypeInt() == 4)
                setText(Util.formatMoney(formInfo.getSubtitle()));
            else
                setText(formInfo.getSubtitle());
            setHint(formInfo.getPlaceholder());
            setTag(formInfo.getKeyName());
            descript = formInfo.getDescript();
            keyboardTypeInt = formInfo.getKeyboardTypeInt();

            switch (keyboardTypeInt) {
                case 1:
                    setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case 2:
                    setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                case 3:
                    setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case 4:
                    setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
                default:
                    setInputType(InputType.TYPE_CLASS_TEXT);
                    break;

            }

            extInfo = formInfo.getExtInfo();
            if (extInfo != null && extInfo.size() > 0) {
                // The first extInfo entry is the length limit. It is parsed as a double and
                // truncated, so "12.9" gives 12, and an empty or unparsable entry gives a limit of
                // 0.
                int maxLength = (int) strTodouble(formInfo.getExtInfo().get(0));
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});// 设置输入框最大长度
            }
            // Removing first keeps repeated setFormInfo calls from adding the same watcher twice,
            // which would run every callback twice.
            removeTextChangedListener(myTextWatcher);
            addTextChangedListener(myTextWatcher);
        }
    }

    private void showToast() {
        // Shows the field's error text only when toasts were enabled, the context is an Activity
        // and the text is not empty.
        if (isNeedShowToast && context instanceof Activity && !Util.isEmpty(descript)) {
            ToastUtil.showCenter((Activity) context, descript);
        }
    }

    public MdlEditText setIsNeedDelay(boolean delay) {
        isNeedDelay = delay;
        return this;
    }

    public MdlEditText setIsNeedShowToast(boolean isNotice) {
        isNeedShowToast = isNotice;
        return this;
    }

    public MdlEditText setDelayTime(int delayTime) {
        // Negative values are ignored and keep the previous delay.
        if (delayTime >= 0)
            this.delayTime = delayTime;
        return this;
    }

    public void setOnInputCompleteListener(OnInputCompleteListener onInputCompleteListener) {
        this.onInputCompleteListener = onInputCompleteListener;
    }

    public void setonTextChangedListener(OnTextChangedListener changedListener) {
        this.onTextChangedListener = changedListener;
    }

    public interface OnInputCompleteListener {
        void onImputComplete();
    }

    public interface OnTextChangedListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (onTextChangedListener != null)
                onTextChangedListener.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Each change cancels the pending check and posts it again, so it runs once, delayTime
            // ms after the last keystroke.
            if (isNeedDelay && delayRunable != null) {
                handler.removeCallbacks(delayRunable);
                handler.postDelayed(delayRunable, delayTime);
            }

            if (onTextChangedListener != null)
                onTextChangedListener.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A leading dot is deleted, and digits past the allowed decimals are cut. Example:
            // "12.345" has its dot at 2 and three decimals, so characters from index 5 are
            // removed, giving "12.34"; ".5" becomes "5". Edits to s re-enter this watcher.
            if (keyboardTypeInt == 4) {// 点击的小数输入
                String temp = s.toString();
                int posDot = temp.indexOf(".");// 数字前不为. 且小数点后的位数不超过两位
                if (posDot == 0) {
                    s.delete(0, 1);
                } else if (posDot > 0 && temp.length() - posDot - 1 > decimal) {
                    s.delete(posDot + 1 + decimal, temp.length());
                }
            }
            if (onTextChangedListener != null)
                onTextChangedListener.afterTextChanged(s);
        }

    }

    /**
     * Returns 0 for empty or non-numeric text, so a missing bound or limit counts as 0 instead of
     * throwing.
     */
    private double strTodouble(String temp) {
        double f = 0;
        if (Util.isEmpty(temp))
            return f;
        try {
            f = Double.parseDouble(temp);
        } catch (NumberFormatException e) {
            f = 0;
            e.printStackTrace();
        }
        return f;
    }
}
