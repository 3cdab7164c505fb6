/*
 * Draws a numeric keypad, built in code as 4 rows of 3 keys, that types into one bound EditText.
 * Every key click goes through one shared click listener. It first notifies an optional
 * ClickKeyBoardListener, then either appends the digit to a StringBuffer copy of the text or
 * removes that copy's last character. The copy is then written back to the field and the cursor is
 * moved to the end. setEditText must be called before typing has any effect, because it binds the
 * field and seeds the buffer from the field's current text.
 */
package com.wellatra.loanking.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.utils.DensityUtil;

/**
 * 自定义键盘
 */
public class CustomKeyBoardView extends LinearLayout {
    private Context context;
    private EditText editText;
    private ClickKeyBoardListener clickKeyBoardListener;
    /**
     * Key labels indexed by row and column; an empty label gives a blank key that neither
     * highlights nor types. Cell [3][2] is never displayed because that slot always holds the
     * delete icon.
     */
    private String numbels[][] = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {"", "0", ""}
    };
    /**
     * Stays null until setEditText creates it; every key press edits it and writes it back with
     * setText, so text typed straight into the field between presses is replaced on the next
     * press.
     */
    private StringBuffer sb;
    /**
     * When false, key touches and clicks are swallowed without changing the text or notifying the
     * listener.
     */
    private boolean available = true;
    private boolean isIniting = true;
    /**
     * Height in pixels of each digit key, 50dp by default; the delete key stretches to match it.
     */
    private int defaultKeyBoardHeight;

    public CustomKeyBoardView(Context context) {
        super(context);
        // In the layout editor no keys are built, so the preview shows only an empty view.
        if (!isInEditMode()) {
            setBackgroundColor(Color.parseColor("#cbcfd5"));
            setOrientation(LinearLayout.VERTICAL);
            this.context = context;
            defaultKeyBoardHeight = DensityUtil.dp2px(getContext(), 50);
            initChildView(context);
        }
    }

    public CustomKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setBackgroundColor(Color.parseColor("#cbcfd5"));
            setOrientation(LinearLayout.VERTICAL);
            this.context = context;
            defaultKeyBoardHeight = DensityUtil.dp2px(getContext(), 50);
            initChildView(context);
        }
    }

    public CustomKeyBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultKeyBoardHeight = DensityUtil.dp2px(getContext(), 50);
        setBackgroundColor(Color.parseColor("#cbcfd5"));
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        initChildView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    private void initChildView(Context context) {
        // Clearing first lets setNumbels rebuild the grid without stacking new rows under the old
        // ones.
        removeAllViews();
        for (int i = 0; i < 4; i++) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(HORIZONTAL);
            LayoutParams llParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (i < 3) {
                // These 1px bottom margins, with the 1px right margins between keys, let the grey
                // background show through as divider lines between the white keys.
                llParams.bottomMargin = 1;
            }
            linearLayout.setLayoutParams(llParams);
            addView(linearLayout);
            for (int j = 0; j < 3; j++) {
                if (j == 2 && i == 3) {
                    // The bottom-right cell is the delete key. It has no touch listener, so it
                    // shows no pressed highlight.
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    params.weight = 1;
                    params.gravity = Gravity.CENTER;
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setImageResource(R.drawable.keyboard_delete);
                    imageView.setContentDescription("删除");
                    imageView.setBackgroundColor(0xffffffff);
                    linearLayout.addView(imageView);
                    imageView.setOnClickListener(keyBoaardListener);
                } else {
                    TextView textView = new TextView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, defaultKeyBoardHeight);
                    params.weight = 1;
                    if (j < 2) {
                        params.rightMargin = 1;
                    }
                    params.gravity = Gravity.CENTER;
                    textView.setLayoutParams(params);
                    textView.setTextSize(20);
                    textView.setTextColor(0xff000000);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundColor(0xffffffff);
                    // Needs numbels to have at least 4 rows of 3 entries, or this index goes out
                    // of bounds.
                    textView.setText(numbels[i][j]);
                    textView.setOnClickListener(keyBoaardListener);
                    textView.setOnTouchListener(keyBoaardTouch);
                    linearLayout.addView(textView);
                }
            }
        }
    }

    /**
     * Turns non-blank keys grey on press and white on release. It returns false so the click
     * listener still fires. It is attached only to TextView keys, which the cast relies on.
     */
    private OnTouchListener keyBoaardTouch = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!available) {
                // Consuming the event while disabled also stops a click from being produced.
                return true;
            }
            String valule = ((TextView)v).getText().toString();
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    if (!TextUtils.isEmpty(valule)) {
                        v.setBackgroundColor(Color.parseColor("#cbcfd5"));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!TextUtils.isEmpty(valule)) {
                        v.setBackgroundColor(Color.WHITE);
                    }
                    break;
                default:
                    break;
            }

            return false;
        }
    };

    private OnClickListener keyBoaardListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!available) {
                return;
            }
            if (v instanceof TextView) {
                String value = ((TextView) v).getText().toString();
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                // The listener hears about a key before the text changes: a digit is passed as
                // (value, false) and delete as (null, true).
                if (clickKeyBoardListener != null) {
                    clickKeyBoardListener.changeVaule(value, false);
                }
                appendText(value);
            } else if (v instanceof ImageView){
                if (clickKeyBoardListener != null) {
                    clickKeyBoardListener.changeVaule(null, true);
                }
                // On an empty buffer this does nothing, yet the listener has already been told
                // about the delete.
                deleteText();
            }
        }
    };

    /**
     * Rebinds the field and refills the buffer from its current text, reusing the buffer if one
     * exists. For example, if the field holds "12", pressing 3 writes "123".
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
        if (sb != null) {
            sb.setLength(0);
            sb.append(editText.getText().toString());
        } else {
            sb = new StringBuffer(editText.getText().toString());
        }
    }

    private void appendText(String value) {
        // A non-null editText means setEditText already ran, so sb exists here.
        if (editText != null) {
            sb.append(value);
            editText.setText(sb);
            editText.setSelection(sb.toString().length());
        }
    }

    private void deleteText() {
        if (editText != null && sb != null && sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length()-1);
            editText.setText(sb);
            editText.setSelection(sb.length());
        }
    }

    public void setClickKeyBoardListener(ClickKeyBoardListener clickKeyBoardListener) {
        this.clickKeyBoardListener = clickKeyBoardListener;
    }

    public interface ClickKeyBoardListener {
        void changeVaule(String number, boolean isDelte);
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void removeClickKeyBoardListener() {
        clickKeyBoardListener = null;
    }

    /**
     * Read only while keys are being built, so it changes the existing grid only if setNumbels is
     * called afterwards.
     */
    public void setDefaultKeyBoardHeight(int defaultKeyBoardHeight) {
        this.defaultKeyBoardHeight = defaultKeyBoardHeight;
    }

    /**
     * Replaces all labels and rebuilds every key at once, using the current key height.
     */
    public void setNumbels(String[][] numbels) {
        this.numbels = numbels;
        initChildView(context);
    }
}
