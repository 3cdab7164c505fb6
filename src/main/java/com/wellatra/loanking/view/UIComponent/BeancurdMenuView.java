/*
 * Builds a grid of image tiles with optional captions as rows of horizontal LinearLayouts stacked
 * in this vertical layout. setData stores the list, resolves row count, column count and
 * height-to-width ratio, computes each image's pixel size from the screen width, and rebuilds
 * every row. Each cell is a vertical LinearLayout tagged with its index. Cells past the end of the
 * list are placeholders with no image load and no caption, and clicks on them are ignored. The
 * chained setters for padding, text and mode only affect cells built by a later setData call, so
 * they must be called before it.
 */
package com.wellatra.loanking.view.UIComponent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.wellatra.loanking.R;
import com.wellatra.loanking.utils.ImageLoaderUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.UIComponent.sortbean.MenuItems;
import com.wellatra.loanking.view.UIComponent.sortbean.MenuMode;

import java.util.List;

/**
 * @Description: 豆腐块灵活组建
 */

@SuppressWarnings("deprecation")
public class BeancurdMenuView extends LinearLayout {
    private List<MenuItems> mDatas;//数据源
    private int rowCount;//行数
    private int columnCount;//列数
    //宣传区itemView宽度
    private int itemWidth;

    /**
     * Setters ignore zero arguments, so once changed these values cannot be set back to zero.
     */
    private int itemPaddingRL = Util.dpToPx(getResources(), 0);
    private int itemPaddingTB = Util.dpToPx(getResources(), 0);
    private int textMarginTop = Util.dpToPx(getResources(), 0);
    private int textMarginBottom = Util.dpToPx(getResources(), 10);
    private int textColor = getResources().getColor(R.color.grey11);
    /**
     * Passed to TextView.setTextSize, which reads it in sp.
     */
    private int textSize = 12;

    private MenuMode menuMode = MenuMode.DEFAULT;

    /**
     * Height over width, so 1 gives square images.
     */
    private static final float DEFAULT_RATIO = 1;//默认宣传区域比例（高／宽）
    private static final int DEFAULT_ROW_COUNT = 2;//默认显示两行
    private static final int DEFAULT_COLUMN_COUNT = 4;//默认显示四列

    private int itemHeight;//宣传区itemView高度
    private float ratio = DEFAULT_RATIO;

    private SortTabView.OnItemClickListener listener;
    private DisplayImageOptions displayImageOptions;
    private final Context context;

    public BeancurdMenuView(Context context) {
        this(context, null);
    }

    public BeancurdMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeancurdMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        displayImageOptions = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                .showImageOnLoading(R.drawable.zwtx).showImageOnFail(R.drawable.zwtx)
                .showImageForEmptyUri(R.drawable.zwtx).considerExifParams(true)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
    }

    /**
     * 设置数据源
     *
     * @param datas
     * @param rowCount    行数
     * @param columnCount 列数
     */
    public void setData(List<MenuItems> datas, int rowCount, int columnCount, float ratio) {
        // Clears earlier rows so a repeated call replaces the grid instead of appending to it.
        removeAllViews();
        this.mDatas = datas;
        // Zero falls back to the defaults of 2 rows and 4 columns.
        this.rowCount = rowCount == 0 ? DEFAULT_ROW_COUNT : rowCount;
        this.columnCount = columnCount == 0 ? DEFAULT_COLUMN_COUNT : columnCount;
        // A zero ratio keeps whatever ratio was set before, which starts at 1.
        if (ratio != 0) {
            this.ratio = ratio;
        }
        // Both sizes use columnCount and itemPaddingRL, so setItemPadding has to run before this.
        itemWidth = getItemWidth();
        itemHeight = getItemHeight();
        refreshItemViews();
    }

    /**
     * 设置itemview之间间隔
     */
    public BeancurdMenuView setItemPadding(int itemPaddingRL, int itemPaddingTB) {
        if (itemPaddingRL != 0) {
            this.itemPaddingRL = itemPaddingRL;
        }
        if (itemPaddingTB != 0) {
            this.itemPaddingTB = itemPaddingTB;
        }
        return this;
    }

    /**
     * 设置itemview文字颜色
     */
    public BeancurdMenuView setTextView(int color, int size) {
        if (color != 0) {
            this.textColor = color;
        }
        if (size > 0) {
            this.textSize = size;
        }
        return this;
    }

    /**
     * 设置itemview文字距离图片上下边缘距离
     */
    public BeancurdMenuView setTextMargin(int marginTop, int marginBottom) {
        if (marginTop != 0) {
            this.textMarginTop = marginTop;
        }
        if (marginBottom != 0) {
            this.textMarginBottom = marginBottom;
        }
        return this;
    }

    /**
     * 更新宣传区itemView
     */
    private void refreshItemViews() {
        // A null list hides the view, while an empty list still builds a full grid of
        // placeholders.
        if (mDatas == null) {
            setVisibility(GONE);
        } else {
            // Exactly rowCount × columnCount cells are built whatever the list size: with 2 rows,
            // 4 columns and 6 items, indexes 6 and 7 are placeholders, and a 9th item would not be
            // shown.
            for (int i = 0; i < rowCount; i++) {
                //添加横向布局
                LinearLayout rowLayout = new LinearLayout(context);
                rowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setBackgroundColor(Color.WHITE);
                for (int j = 0; j < columnCount; j++) {
                    // Row-major index: with 4 columns, row 1 column 2 gives 4 × 1 + 2 = 6.
                    if (columnCount * i + j >= mDatas.size()) {
                        rowLayout.addView(createGridRow(columnCount * i + j, null));
                    } else {
                        rowLayout.addView(createGridRow(columnCount * i + j, mDatas.get(columnCount * i + j)));
                    }
                }
                addView(rowLayout);
            }
        }
    }

    private LinearLayout createGridRow(int position, final MenuItems menuItems) {
        LinearLayout rowLayout = new LinearLayout(context);
        // Width 0 with weight 1 splits the row evenly among its cells.
        rowLayout.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        rowLayout.setOrientation(LinearLayout.VERTICAL);
        rowLayout.setGravity(Gravity.CENTER);
        // The index is kept in the tag so the shared click handler can look the item up.
        rowLayout.setTag(position);
        rowLayout.setPadding(itemPaddingRL, itemPaddingTB, itemPaddingRL, itemPaddingTB);
        //添加图片
        ImageView headIv = new ImageView(context);
        // Every image gets the same fixed size, so all cells line up regardless of the picture
        // loaded.
        LayoutParams layoutParams = new LayoutParams(itemWidth, itemHeight);
        headIv.setLayoutParams(layoutParams);
        headIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Placeholders skip loading and keep an empty ImageView that still holds the cell's size.
        if (menuItems != null) {
            ImageLoaderUtil.displayImage(context, menuItems.getHeadUrl(), headIv, displayImageOptions);
        }
        rowLayout.addView(headIv);
        //添加名称
        if (!isOnlyIcon() && menuItems != null && !Util.isEmpty(menuItems.getItemName())) {
            TextView nameTv = new TextView(context);
            LayoutParams nameLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nameLayoutParams.setMargins(0, textMarginTop, 0, textMarginBottom);
            nameTv.setLayoutParams(nameLayoutParams);
            nameTv.setText(menuItems.getItemName());
            nameTv.setTextColor(textColor);
            nameTv.setTextSize(textSize);
            nameTv.setSingleLine(true);
            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            rowLayout.addView(nameTv);
        }
        //itemView的点击事件
        rowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int position = (Integer) v.getTag();
                    //排除占位项没有数据的情况
                    if (position < mDatas.size()) {
                        // Hands the listener the item's getObject payload, not the MenuItems
                        // itself.
                        listener.setOnItemClickListener(position, mDatas.get(position).getObject());
                    }
                }
            }
        });
        return rowLayout;
    }

    public void setOnItemClickListener(SortTabView.OnItemClickListener listener) {
        this.listener = listener;
    }

    //是否只显示icon
    private boolean isOnlyIcon() {
        if (menuMode != null && menuMode == MenuMode.ONLY_ICON) {
            return true;
        }
        return false;
    }

    public BeancurdMenuView setMenuMode(MenuMode menuMode) {
        if (menuMode != null) {
            this.menuMode = menuMode;
        }
        return this;
    }

    //获取宣传区宽度
    private int getItemWidth() {
        // The context is cast to Activity, so the view must be built with an Activity context or
        // this throws ClassCastException. Example: a 1080-pixel screen, 4 columns and 10-pixel
        // side padding gives 1080 / 4 − 20 = 250.
        float width = Util.getScreenWidth((Activity) context) / columnCount - itemPaddingRL * 2;
        // Adding 0.5 before truncating rounds non-negative widths to the nearest pixel.
        return (int) (width + 0.5);
    }

    //获取宣传区高度
    private int getItemHeight() {
        // Recomputes the width rather than reading itemWidth, so the two always agree; width 250
        // with ratio 0.5 gives 125.
        float height = getItemWidth() * (ratio);
        return (int) (height + 0.5);
    }
}
