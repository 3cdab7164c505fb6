/*
 * Reports when the user has paused typing: each text change cancels the pending callback and
 * schedules it again, so OnInputCompleteListener fires once, delayTime milliseconds (2000 by
 * default) after the last change.
 */
package com.wellatra.loanking.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.EditText;

public class MdEditText extends EditText {
    private int delayTime = 2000;
    private boolean isNeedDelay = true;
    private OnInputCompleteListener onInputCompleteListener;
    /**
     * Created without a Looper argument, so it posts to the thread that builds the view, normally
     * the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable delayRunable = new Runnable() {
        @Override
        public void run() {
            if (onInputCompleteListener != null)
                onInputCompleteListener.onImputComplete();
        }
    };

    public MdEditText(Context context) {
        super(context);
    }

    public MdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MdEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

        // While the superclass constructor runs, field initializers have not run yet, so
        // isNeedDelay is false and text set there skips the still-null handler. Example: changes
        // at 0, 500 and 900 ms fire the listener once, at 2900 ms.
        if (isNeedDelay && delayRunable != null) {
            handler.removeCallbacks(delayRunable);
            handler.postDelayed(delayRunable, delayTime);
        }
    }

    public MdEditText setIsNeedDelay(boolean delay) {
        // Turning this off stops new scheduling but does not cancel a callback already posted.
        isNeedDelay = delay;
        return this;
    }

    public MdEditText setDelayTime(int delayTime) {
        // Negative values are ignored and keep the previous delay; 0 runs the callback as soon as
        // the message queue reaches it.
        if (delayTime >= 0)
            this.delayTime = delayTime;
        return this;
    }

    public void setOnInputCompleteListener(OnInputCompleteListener onInputCompleteListener) {
        this.onInputCompleteListener = onInputCompleteListener;
    }

    public interface OnInputCompleteListener {
        void onImputComplete();
    }

}
