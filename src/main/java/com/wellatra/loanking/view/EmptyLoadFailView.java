/*
 * Shows a placeholder with an icon above a line of text for a failed load. The content is inflated
 * into this layout from layout_data_empty_view. Each setter changes the inner text view or its
 * container, both found once in init. Each setter returns this, so calls can be chained after
 * construction.
 */
package com.wellatra.loanking.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.loanking.R;

/**
 * desc：加载失败View
 */
public class EmptyLoadFailView extends RelativeLayout {

    private TextView emptyTxtView;
    private RelativeLayout emptyRelay;

    public EmptyLoadFailView(Context context) {
        this(context, null);
    }

    public EmptyLoadFailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLoadFailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmptyLoadFailView(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_data_empty_view, this);
        emptyRelay = (RelativeLayout) findViewById(R.id.emptyRelay);
        emptyTxtView = (TextView) findViewById(R.id.emptyTxtView);
    }

    /**
     * 设置icon 和 文字
     */
    public EmptyLoadFailView setIconAndTxt(Drawable iconResId, String txt) {
        // The drawable goes in the top slot, above the text; passing null removes the icon.
        emptyTxtView.setCompoundDrawablesWithIntrinsicBounds(null, iconResId, null, null);
        emptyTxtView.setText(txt);
        return this;
    }

    public EmptyLoadFailView setDrawablePadding(int padding) {
        emptyTxtView.setCompoundDrawablePadding(padding);
        return this;
    }
    public EmptyLoadFailView setEmptyTextView(int textColor, int textSize) {
        // Zero means keep the layout's colour, so fully transparent black cannot be set here.
        if (textColor != 0) {
            emptyTxtView.setTextColor(textColor);
        }
        if (textSize > 0) {
            // The size is in scaled pixels; zero or a negative value keeps the layout's size.
            emptyTxtView.setTextSize(textSize);
        }
        return this;
    }

    public EmptyLoadFailView setMarginTop(int marginTop) {
        if (emptyRelay != null) {
            // The cast requires the container's parent to be a RelativeLayout.
            android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) emptyRelay.getLayoutParams();
            if (layoutParams != null) {
                // Passing 0 removes the centring rule, so the margin now offsets the box from the
                // top. For example, marginTop 40 places the container 40 pixels below the parent's
                // top edge instead of in the centre.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                layoutParams.topMargin = marginTop;
            }
        }

        return this;
    }
}
