/*
 * Shows a message and a button for the no-data case, inflated from layout_data_empty_button_view.
 * The message and button label are set through chainable setters. The button's click handler is
 * set separately.
 */
package com.wellatra.loanking.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.utils.Util;

/**
 * desc：没有数据，带按钮的View
 */
public class EmptyNoDataView extends LinearLayout {

    private TextView emptyTxtView;
    private TextView emptyBtn;

    public EmptyNoDataView(Context context) {
        this(context, null);
    }

    public EmptyNoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyNoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmptyNoDataView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_data_empty_button_view, this);
        emptyTxtView = (TextView) findViewById(R.id.emptyTxtView);
        emptyBtn = (TextView) findViewById(R.id.emptyBtn);
        // Setting even a null listener makes the view clickable, so taps on the empty area stop
        // here instead of reaching views beneath.
        setOnClickListener(null);
    }

    public EmptyNoDataView setText(String text) {

        // Empty text is ignored, so the layout's default message stays.
        if (!Util.isEmpty(text)) {
            emptyTxtView.setText(text);
        }

        return this;
    }

    public EmptyNoDataView setButtonText(String text) {

        // An empty label is ignored in the same way, keeping the layout's default button text.
        if (!Util.isEmpty(text)) {
            emptyBtn.setText(text);
        }

        return this;
    }

    /**
     * This returns void, so it has to come last in a chain of setter calls.
     */
    public void setBtnOnClickListener(View.OnClickListener onClickListener) {
        emptyBtn.setOnClickListener(onClickListener);
    }
}
