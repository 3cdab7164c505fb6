package com.wellatra.loanking.view.UIComponent;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wellatra.loanking.R;
import com.wellatra.loanking.utils.ImageLoaderUtil;
import com.wellatra.loanking.view.UIComponent.sortbean.MenuItems;
import com.wellatra.loanking.view.UIComponent.sortbean.MenuMode;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 可横向滚动的菜单栏，每屏显示 column 个菜单项，选中项文字下方显示下划线
 */
public class MenuView extends HorizontalScrollView {

    private LinearLayout container;
    private List<MenuItems> items = new ArrayList<>();
    private List<View> lineViews = new ArrayList<>();
    private List<TextView> textViews = new ArrayList<>();
    private SortTabView.OnItemClickListener listener;
    private MenuMode menuMode = MenuMode.DEFAULT;
    private boolean isHiddenHeadIcon;
    private boolean showLine;
    private int textViewHeight;
    private float textSize = 14;
    private int defaultTextColor = 0xFF666666;
    private int lineColor = Color.TRANSPARENT;
    private int selectedIndex;
    private DisplayImageOptions displayImageOptions;

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.zwtx).showImageOnFail(R.drawable.zwtx)
                .showImageForEmptyUri(R.drawable.zwtx)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
    }

    public void setIsHiddenHeadIcon(boolean isHiddenHeadIcon) {
        this.isHiddenHeadIcon = isHiddenHeadIcon;
    }

    public void setTextViewHeight(int height) {
        this.textViewHeight = height;
    }

    public void setTextSize(float size) {
        if (size > 0) {
            this.textSize = size;
            for (TextView textView : textViews) {
                textView.setTextSize(size);
            }
        }
    }

    public void setMenuMode(MenuMode menuMode) {
        if (menuMode != null) {
            this.menuMode = menuMode;
        }
    }

    /**
     * @param colorResId 文字颜色资源id
     */
    public void setDefaultTextColor(int colorResId) {
        this.defaultTextColor = getResources().getColor(colorResId);
    }

    /**
     * @param colorResId 选中下划线颜色资源id
     */
    public void setLineColor(int colorResId) {
        this.lineColor = getResources().getColor(colorResId);
    }

    public void setOnItemClickListener(SortTabView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 图文菜单
     *
     * @param items    数据源
     * @param column   每屏显示的菜单数
     * @param selected 默认选中项
     */
    public void setData(List<MenuItems> items, float column, int selected) {
        showLine = false;
        build(items, column, selected);
    }

    /**
     * 纯文字菜单（带选中下划线）
     */
    public void setDataOnlyTxt2(List<String> titles, float column, int selected) {
        List<MenuItems> list = new ArrayList<>();
        if (titles != null) {
            for (String title : titles) {
                MenuItems menuItems = new MenuItems();
                menuItems.setItemName(title);
                list.add(menuItems);
            }
        }
        isHiddenHeadIcon = true;
        showLine = true;
        build(list, column, selected);
    }

    private void build(List<MenuItems> data, float column, int selected) {
        container.removeAllViews();
        lineViews.clear();
        textViews.clear();
        items = data != null ? data : new ArrayList<MenuItems>();
        if (column <= 0) {
            column = items.size() > 0 ? items.size() : 1;
        }
        int itemWidth = (int) (getResources().getDisplayMetrics().widthPixels / column);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            MenuItems item = items.get(i);
            LinearLayout itemLayout = new LinearLayout(getContext());
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = (int) (8 * density);
            itemLayout.setPadding(0, padding, 0, showLine ? 0 : padding);

            if (!isHiddenHeadIcon && menuMode != MenuMode.ONLY_TXT) {
                ImageView headIv = new ImageView(getContext());
                int iconSize = (int) (itemWidth * 0.5f);
                headIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                itemLayout.addView(headIv, new LinearLayout.LayoutParams(iconSize, iconSize));
                if (!TextUtils.isEmpty(item.getHeadUrl())) {
                    ImageLoaderUtil.displayImage(getContext(), item.getHeadUrl(), headIv, displayImageOptions);
                }
            }
            if (menuMode != MenuMode.ONLY_ICON || isHiddenHeadIcon) {
                TextView textView = new TextView(getContext());
                textView.setText(item.getItemName());
                textView.setTextSize(textSize);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setGravity(Gravity.CENTER);
                itemLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        textViewHeight > 0 ? textViewHeight : LinearLayout.LayoutParams.WRAP_CONTENT));
                textViews.add(textView);
            }
            if (showLine) {
                View lineView = new View(getContext());
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams((int) (itemWidth * 0.5f), (int) (2 * density));
                lineParams.topMargin = padding;
                itemLayout.addView(lineView, lineParams);
                lineViews.add(lineView);
            }
            itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (listener != null) {
                        MenuItems menuItems = items.get(position);
                        listener.setOnItemClickListener(position, menuItems.getObject() != null ? menuItems.getObject() : menuItems.getItemName());
                    }
                }
            });
            container.addView(itemLayout, new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        select(selected);
    }

    private void select(int position) {
        selectedIndex = position;
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setTextColor(defaultTextColor);
            textViews.get(i).setSelected(i == position);
        }
        for (int i = 0; i < lineViews.size(); i++) {
            lineViews.get(i).setBackgroundColor(i == position ? lineColor : Color.TRANSPARENT);
        }
    }
}
