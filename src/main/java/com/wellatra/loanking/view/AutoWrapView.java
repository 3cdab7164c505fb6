/*
 * Lays out radio-button chips in wrapping rows inside a RadioGroup. onMeasure measures each child,
 * then measureHeight packs the children greedily into lines, records each line's view count, used
 * width and tallest height in mLineInfoList, and returns the total height. onLayout walks the
 * children in the same order using those records, centring each child on its line and optionally
 * stretching children to fill leftover width. addDefaultTxtView creates the chips; a click checks
 * one chip, calls the listener and notifies the registered observer.
 */
package com.wellatra.loanking.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObservable;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellatra.loanking.R;
import com.wellatra.loanking.utils.DensityUtil;

import java.util.ArrayList;

public class AutoWrapView extends RadioGroup {
    /**
     * Lines holding this many views or fewer are never stretched by force-fill.
     */
    private final int FORCE_FILL_LINE_COUNT=1;

    private int verticalSpaceMargin;
    private int horizontalSpaceMargin;
    private boolean isForceFillLine;
    /**
     * Rebuilt on every measure; onLayout depends on it matching the current children in count and
     * order.
     */
    private ArrayList<ViewLineInfo> mLineInfoList = new ArrayList<ViewLineInfo>();
    private DataSetObservable observable;
    /**
     * When positive, this sets how many items fit on a line; measureHeight then derives
     * itemMinWith from it, overriding any value given to setItemMinWith.
     */
    private int maxCount;
    private int itemMinWith;
    private OnItemClickListener onItemClickListener;

    public AutoWrapView(Context context) {
        super(context);
        isForceFillLine = false;
        horizontalSpaceMargin = 4;
        verticalSpaceMargin = 4;
        init(context);
    }

    public AutoWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isForceFillLine = false;
        horizontalSpaceMargin = 4;
        verticalSpaceMargin = 4;
        init(context);

    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        // These 12dp values replace the 4-pixel defaults set in the constructors.
        horizontalSpaceMargin = DensityUtil.dpTopx(context, 12);
        verticalSpaceMargin = DensityUtil.dpTopx(context, 12);
        observable = new DataSetObservable();
    }

    public void registerObserver(DropdownMenu.MenuObserver observer) {
        // Calling unregisterAll first means at most one observer is registered; each call replaces
        // the previous one.
        observable.unregisterAll();
        observable.registerObserver(observer);
    }


    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getItemMinWith() {
        return itemMinWith;
    }

    public void setItemMinWith(int itemMinWith) {
        this.itemMinWith = itemMinWith;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = (View) getChildAt(i);
            // A child with a positive fixed width gets an EXACTLY spec at that width. Other
            // children get spec 0, which is UNSPECIFIED with size 0, so they report their natural
            // size. Height always uses spec 0.
            if (child.getLayoutParams() != null && child.getLayoutParams().width > 0) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY), 0);
            } else {
                child.measure(0, 0);
            }
        }
        int height = measureHeight(parentWidth);

        // realWidth starts at parentWidth, so every width mode ends with the spec's size. Height
        // follows the spec when EXACTLY, is capped by it when AT_MOST, and is the computed line
        // height when UNSPECIFIED.
        int realWidth = parentWidth;
        int realHeight = height;
        if (widthMode == MeasureSpec.EXACTLY) {
            realWidth = parentWidth;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            realWidth = Math.min(realWidth, parentWidth);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            realHeight = parentHeight;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            realHeight = Math.min(realHeight, parentHeight);
        }
        // Vertical padding is added after the mode handling, so with EXACTLY the measured height
        // exceeds the spec size by the padding.
        int paddingTopHeight = getPaddingTop() + realHeight + getPaddingBottom();
        setMeasuredDimension(realWidth, paddingTopHeight); //设置实际所需高度
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // currentLineCenterLineY walks down the view: it moves half a line height to the line's
        // centre, children are placed around that centre, and then it moves the other half to the
        // line's bottom.
        int currentLineCenterLineY = getPaddingTop(); //padding
        int currentWidth = getPaddingLeft();
        int viewIndex = 0;
        for (int i = 0; i < mLineInfoList.size(); i++) {
            ViewLineInfo info = mLineInfoList.get(i);
            currentWidth = getPaddingLeft(); //padding
            if (i != 0) {
                currentLineCenterLineY += verticalSpaceMargin;
            }
            currentLineCenterLineY = currentLineCenterLineY + info.height / 2;
            // This is the leftover width in the line. Example with no padding: a measured width of
            // 1000 and a sumWidth of 940 over 3 views give sp = 60 and averageSize = 20; the
            // division remainder is dropped.
            int sp = getMeasuredWidth() - getPaddingRight() - info.sumWidth - getPaddingLeft(); //剩余空间
            int averageSize = 0;
            if (info.viewCount != 0) {
                averageSize = sp / info.viewCount;
            }

            for (int j = 0; j < info.viewCount; j++) {

                View childView = getChildAt(viewIndex);
                int childMeasureH = childView.getMeasuredHeight();
                viewIndex++;
                if (j != 0) {
                    currentWidth += horizontalSpaceMargin;
                }
                int childRealWidth = childView.getMeasuredWidth();

                // When itemMinWith is set, measureHeight has already written each child's widened
                // width into its layout params, so that value is used instead of the measured
                // width.
                if (itemMinWith > 0) {
                    childRealWidth = childView.getLayoutParams().width;
                }
                if (isForceFillLine && info.viewCount > FORCE_FILL_LINE_COUNT) {

                    // Each child on the line grows by averageSize and is re-measured EXACTLY at
                    // the new width; the height used for placement was read before this
                    // re-measure.
                    childRealWidth += averageSize;
                    childView.getLayoutParams().width = childRealWidth;
                    childView.measure(MeasureSpec.makeMeasureSpec(childView.getLayoutParams().width, MeasureSpec.EXACTLY), 0);
                }
                int top = currentLineCenterLineY - childMeasureH / 2;
                int right = currentWidth + childRealWidth;
                int bottom = currentLineCenterLineY + childMeasureH / 2;
                childView.layout(currentWidth, top, right, bottom);
                currentWidth += childRealWidth;
            }
            currentLineCenterLineY = currentLineCenterLineY + info.height / 2;
        }

    }

    private int measureHeight(int parentWidth) {
        mLineInfoList.clear();
        int height = 0;
        int currentLineMaxHeight = 0;
        int currentWidth = 0;
        int viewCountInCurrentLine = 0;
        if (maxCount > 0) {
            // Example with no padding: a parentWidth of 1000, maxCount of 3 and margin of 30 give
            // (1000 - 60) / 3 = 313. Three 313-wide items then need 313 + 30 + 313 + 30 + 313 =
            // 999, which fits on one line.
            itemMinWith = (parentWidth - getPaddingLeft() - getPaddingRight() - (maxCount - 1) * horizontalSpaceMargin) / maxCount;
        }
        for (int viewIndex = 0; viewIndex < getChildCount(); viewIndex++) {
            View childView = getChildAt(viewIndex);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            if (itemMinWith > 0) {
                if (childWidth < itemMinWith) {
                    childWidth = itemMinWith;
                }
                // Replacing the layout params here has a side effect: the next onMeasure measures
                // this child EXACTLY at the widened width.
                childView.setLayoutParams(new LayoutParams(childWidth, LayoutParams.WRAP_CONTENT));
            }
            // A child as wide as the parent or wider is cut down to the parent width less the
            // child's own padding.
            if (childWidth >= parentWidth) {
                childWidth = parentWidth - childView.getPaddingLeft() - childView.getPaddingRight();
                childView.setLayoutParams(new LayoutParams(childWidth, LayoutParams.WRAP_CONTENT));
            }
            // A currentWidth of zero marks the start of the first line; the first child's width is
            // counted together with the group's left padding.
            if (currentWidth == 0) {
                currentWidth = childWidth + getPaddingLeft();
                currentLineMaxHeight = childHeight;
                viewCountInCurrentLine++;

            } else if (currentWidth + horizontalSpaceMargin + childWidth + getPaddingRight() > parentWidth) {
                // The line breaks when a margin, this child and the right padding together would
                // overrun parentWidth; the finished line is recorded and this child opens the next
                // one.
                ViewLineInfo info = new ViewLineInfo(viewCountInCurrentLine, currentWidth, currentLineMaxHeight);
                mLineInfoList.add(info);
                height += currentLineMaxHeight;
                currentWidth = childWidth + getPaddingLeft();
                currentLineMaxHeight = childHeight;
                viewCountInCurrentLine = 1;
            } else {
                currentWidth += (horizontalSpaceMargin + childWidth);
                currentLineMaxHeight = Math.max(currentLineMaxHeight, childHeight);
                viewCountInCurrentLine++;
            }
            // The last child always closes the current line, so every child is counted in exactly
            // one record.
            if (viewIndex == getChildCount() - 1) {
                ViewLineInfo info = new ViewLineInfo(viewCountInCurrentLine, currentWidth, currentLineMaxHeight);
                mLineInfoList.add(info);
                height += currentLineMaxHeight;
            }
        }
        // The total is the line heights plus one vertical margin between each pair of lines; with
        // no children the list is empty and the result is 0.
        return height + Math.max(0, mLineInfoList.size() - 1) * verticalSpaceMargin;
    }



    /**
     * These overloads fill in defaults: they convert a colour or resource id and use index -1 to
     * append, until the full version builds the chip unchecked.
     */
    public void addDefaultTxtView(Object targetObj, String txt, float txtSize, int txtColor,
                                  int bgResId) {

        addDefaultTxtView(targetObj, txt, txtSize, ColorStateList.valueOf(txtColor),
                getResources().getDrawable(bgResId));

    }

    public void addDefaultTxtView(Object targetObj, String txt, float txtSize, ColorStateList txtColor,
                                  int bgResId) {

        addDefaultTxtView(targetObj, txt, txtSize, txtColor, getResources().getDrawable(bgResId));

    }

    public void addDefaultTxtView(Object targetObj, String txt, float txtSize, ColorStateList txtColor,
                                  Drawable bgDrawable) {

        addDefaultTxtView(-1, targetObj, txt, txtSize, txtColor, bgDrawable);

    }

    public void addDefaultTxtView(int index, Object targetObj, String txt, float txtSize, ColorStateList txtColor,
                                  int bgResId) {

        addDefaultTxtView(index, targetObj, txt, txtSize, txtColor, getResources().getDrawable(bgResId));

    }

    public void addDefaultTxtView(int index, Object targetObj, String txt, float txtSize, ColorStateList txtColor,
                                  Drawable bgDrawable) {

        addDefaultTxtView(index, targetObj, txt, txtSize, txtColor, bgDrawable, false);

    }

    public void addDefaultTxtView(int index, Object targetObj, String txt, float txtSize, ColorStateList txtColor,
                                  Drawable bgDrawable, boolean isChecked) {

        final RadioButton textView = new RadioButton(getContext());
        textView.setTag(targetObj);
        textView.setSingleLine(true);
        // A BitmapDrawable with a null bitmap replaces the radio circle, so only the text and
        // background show.
        textView.setButtonDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackground(bgDrawable);
        textView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp12),
                getResources().getDimensionPixelSize(R.dimen.dp5),
                getResources().getDimensionPixelSize(R.dimen.dp12),
                getResources().getDimensionPixelSize(R.dimen.dp5));
        textView.setTextColor(txtColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        textView.setGravity(Gravity.CENTER);
        textView.setChecked(isChecked);
        textView.setText(txt);
        textView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks do nothing unless a listener is set. When one is set, this chip becomes
                // the only checked one, the listener receives the chip and its tag, and the
                // observer is notified.
                if (onItemClickListener != null) {
                    clearOtherCheck(textView);
                    onItemClickListener.onItemClick(v, v.getTag());
                    observable.notifyChanged();
                }
            }
        });
        addView(textView, index);

    }

    /**
     * Every child is cast to RadioButton, so any other view type added to this group makes a click
     * throw ClassCastException.
     */
    private void clearOtherCheck(RadioButton textView) {
        for (int i = 0; i < getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) getChildAt(i);
            if (radioButton != textView) {
                radioButton.setChecked(false);
            } else {
                radioButton.setChecked(true);
            }
        }
    }

    /**
     * Holds one record per line: the number of views, the width used including left padding, and
     * the tallest child's height.
     */
    private class ViewLineInfo {
        public int height;
        public int sumWidth;
        public int viewCount;

        public ViewLineInfo(int count, int sumWidth, int height) {
            this.height = height;
            this.sumWidth = sumWidth;
            this.viewCount = count;
        }
    }

    public int getVerticalSpaceMargin() {
        return verticalSpaceMargin;
    }

    /**
     * Values set here are used as pixels and replace the 12dp defaults; they show only after the
     * next measure and layout pass.
     */
    public void setVerticalSpaceMargin(int verticalSpaceMargin) {
        this.verticalSpaceMargin = verticalSpaceMargin;
    }

    public int getHorizontalSpaceMargin() {
        return horizontalSpaceMargin;
    }

    public void setHorizontalSpaceMargin(int horizontalSpaceMargin) {
        this.horizontalSpaceMargin = horizontalSpaceMargin;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    public boolean isForceFillLine() {
        return isForceFillLine;
    }

    public void setIsForceFillLine(boolean isForceFillLine) {
        this.isForceFillLine = isForceFillLine;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object data);
    }

}
