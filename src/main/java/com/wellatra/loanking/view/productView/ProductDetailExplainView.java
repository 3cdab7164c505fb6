/*
 * Vertical list of condition blocks built in code rather than from a layout file. setInfos appends
 * one block for each non-null ConditionInfo: an optional title with a thin divider, followed by
 * one text row per non-empty condition, with a 10 dp spacer between blocks. Sizes, colors, the
 * divider color and the block background are read from fields that the chained setters change. The
 * setters must therefore run before setInfos to affect the views it builds.
 */
package com.wellatra.loanking.view.productView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.entities.model.ConditionInfo;
import com.wellatra.loanking.utils.DensityUtil;
import com.wellatra.loanking.utils.Util;

import java.util.List;

/**
 * 产品详情说明
 */
public class ProductDetailExplainView extends LinearLayout {
    private Context context;
    /**
     * Passed to TextView.setTextSize(float), so it is in sp; 14 means 14 sp.
     */
    private int titleTextSize = 14;
    /**
     * Color fields hold resource ids, resolved through getResources().getColor each time a view is
     * built.
     */
    private int titleTextColor = R.color.grey10;
    private int contentTextSize = 12;
    private int contentTextColor = R.color.grey11;
    private int lineColor = R.color.lineColor;
    /**
     * Background color resource for each condition block.
     */
    private int itemColer = R.color.white;

    public ProductDetailExplainView(Context context) {
        this(context, null);
    }

    public ProductDetailExplainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDetailExplainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public ProductDetailExplainView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Width matches the parent and height wraps the content; orientation is vertical so blocks
        // stack top to bottom.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 设置列表信息
     * @param list 信息
     */
    public void setInfos(List<ConditionInfo> list) {
        // list must not be null. Existing children are not removed, so a second call appends its
        // blocks after the first set.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                LinearLayout itemLayout = getLayout(list.get(i));
                if (itemLayout != null) {
                    addView(itemLayout);
                    // Every block except the one at the last index is followed by a spacer; three
                    // entries give block, spacer, block, spacer, block. The test uses the index,
                    // so if the final entry is null, the block before it still gets a trailing
                    // spacer.
                    if (i < list.size() - 1) {
                        //间隔
                        View lineView = new View(context);
                        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpTopx(context, 10));
                        lineView.setLayoutParams(lineParams);
                        addView(lineView);
                    }
                }
            }
        }
    }

    /**
     * 获取单个布局信息
     * @param conditionInfo 信息
     * @return 布局
     */
    private LinearLayout getLayout(ConditionInfo conditionInfo) {
        // Returns null only for null input; any other input gives a block, which is empty when
        // there is no title and no non-empty condition.
        LinearLayout itemLayout = null;
        if (conditionInfo != null) {
            itemLayout = new LinearLayout(context);
            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemLayout.setLayoutParams(layParams);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setBackgroundColor(getResources().getColor(itemColer));

            // The title and its half-dp divider appear only when the title is non-empty.
            if (!Util.isEmpty(conditionInfo.getConditionTitle())) {
                //标题
                TextView titleTxtView = new TextView(context);
                LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleTxtView.setLayoutParams(txtParams);
                titleTxtView.setPadding(DensityUtil.dpTopx(context, 10),
                        DensityUtil.dpTopx(context, 5),
                        DensityUtil.dpTopx(context, 10),
                        DensityUtil.dpTopx(context, 5));

                titleTxtView.setText(conditionInfo.getConditionTitle());
                titleTxtView.setTextSize(titleTextSize);
                titleTxtView.setTextColor(getResources().getColor(titleTextColor));

                //横线
                View lineView = new View(context);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpTopx(context, 0.5f));
                lineView.setLayoutParams(lineParams);
                lineView.setBackgroundColor(getResources().getColor(lineColor));

                itemLayout.addView(titleTxtView);
                itemLayout.addView(lineView);
            }

            if (conditionInfo.getConditionList() != null
                    && conditionInfo.getConditionList().size() > 0) {
                for (int i = 0; i < conditionInfo.getConditionList().size(); i++) {
                    String condition = conditionInfo.getConditionList().get(i);
                    if (!Util.isEmpty(condition)) {
                        //内容
                        TextView contentTxtView = new TextView(context);
                        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        contentTxtView.setLayoutParams(txtParams);

                        // Each row gets 10 dp of top padding, and only the condition at the last
                        // index also gets 10 dp at the bottom. With three conditions, only the
                        // third has bottom padding. If the last condition is empty it is skipped,
                        // so the last row shown has none.
                        if (i < conditionInfo.getConditionList().size() - 1) {
                            contentTxtView.setPadding(DensityUtil.dpTopx(context, 10),
                                    DensityUtil.dpTopx(context, 10),
                                    DensityUtil.dpTopx(context, 10),
                                    0);
                        } else {
                            //最后一个
                            contentTxtView.setPadding(DensityUtil.dpTopx(context, 10),
                                    DensityUtil.dpTopx(context, 10),
                                    DensityUtil.dpTopx(context, 10),
                                    DensityUtil.dpTopx(context, 10));
                        }

                        contentTxtView.setText(condition);
                        // contentTextSize is in sp, like the title size.
                        contentTxtView.setTextSize(contentTextSize);
                        contentTxtView.setTextColor(getResources().getColor(contentTextColor));
                        itemLayout.addView(contentTxtView);
                    }
                }
            }
        }
        return itemLayout;
    }

    /**
     * A size or color id of zero or less keeps the current value. Returns this so calls can be
     * chained, and only views built later use the new values.
     */
    public ProductDetailExplainView setTitleTxtView(int textSize, int colorId) {
        if (textSize > 0) {
            titleTextSize = textSize;
        }
        if (colorId > 0) {
            titleTextColor = colorId;
        }
        return this;
    }

    /**
     * Ignores ids of zero or less; affects dividers built after the call.
     */
    public ProductDetailExplainView setLineColor(int colorId) {
        if (colorId > 0) {
            lineColor = colorId;
        }
        return this;
    }

    /**
     * Same rule as the title setter: values of zero or less are ignored.
     */
    public ProductDetailExplainView setContentTxtView(int textSize, int colorId) {
        if (textSize > 0) {
            contentTextSize = textSize;
        }
        if (colorId > 0) {
            contentTextColor = colorId;
        }
        return this;
    }

    /**
     * Sets the block background resource; ids of zero or less are ignored.
     */
    public ProductDetailExplainView setItemColor(int colorId) {
        if (colorId > 0) {
            itemColer = colorId;
        }
        return this;
    }
}
