/*
 * Wraps two tab layouts and shows only one of them, chosen from the column count. A whole positive
 * count gives the grid BeancurdMenuView; any other value gives the plain MenuView. Each setData
 * variant builds a MenuItems list, then switchType picks the layout and re-routes the click
 * listener to it. refreshViews then makes that layout the only child. The ComponentInfo and
 * PictureInfo loaders run once, until cleanDatas clears the list.
 */
package com.wellatra.loanking.view.UIComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wellatra.loanking.entities.model.ComponentInfo;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.UIComponent.sortbean.MenuItems;
import com.wellatra.loanking.view.UIComponent.sortbean.MenuMode;

import java.util.ArrayList;
import java.util.List;

/**
 *******************************************************************************
 * Description: SortTabView是另一个对外开放的封装类 使用方法详见注释
 *******************************************************************************
 */
public class SortTabView extends LinearLayout {
    /**
     * menuView 普通的横竖的排序
     */

    private MenuView menuView;
    /**
     * beancurdMenuView 类似豆腐块的排列方式
     */
    private BeancurdMenuView beancurdMenuView;
    private OnItemClickListener listener;
    private Context context;
    /**
     * menuItemses 用来排列tab的数据
     */
    private List<MenuItems> menuItemses;
    /**
     * colum 用来指定一排几个
     */
    private float column;
    /**
     * MENUVIEW 标志位 普通
     */
    private final int MENUVIEW = 0;
    /**
     * BEANCURDVIEW 标志位 豆腐块
     */
    private final int BEANCURDVIEW = 1;
    /**
     * DEFAULY_TYPE 初始化状态
     */
    private final int DEFAULY_TYPE = -1;
    /**
     * Stays -1 until a setData call with items runs switchType; setTextSize and setMenuMode do
     * nothing until then.
     */
    private int type = DEFAULY_TYPE;

    /**
     * Applied only by setData(ComponentInfo), after the layout type is known.
     */
    private MenuMode menuMode = MenuMode.DEFAULT;

    public SortTabView(Context context) {
        this(context, null);
    }

    public SortTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        if (menuView == null) {
            menuView = new MenuView(context);
        }

        if (beancurdMenuView == null) {
            beancurdMenuView = new BeancurdMenuView(context);
        }
    }

    /**
     * Forwarded straight to the grid view, which exists from construction, so these can be set
     * before data; the plain view is not touched.
     */
    public SortTabView setItemPadding(int itemPaddingRL, int itemPaddingTB) {
        if (beancurdMenuView != null) {
            beancurdMenuView.setItemPadding(itemPaddingRL, itemPaddingTB);
        }
        return this;
    }

    public SortTabView setTextView(int textColor, int textSize) {
        if (beancurdMenuView != null) {
            beancurdMenuView.setTextView(textColor, textSize);
        }
        return this;
    }

    public SortTabView setTextMargin(int textMarginTop, int textMarginBottom) {
        if (beancurdMenuView != null) {
            beancurdMenuView.setTextMargin(textMarginTop, textMarginBottom);
        }
        return this;
    }

    /**
     * 纵向的一个tab的显示
     *
     * @param componentInfo
     */
    public void setData(ComponentInfo componentInfo) {
        // Ignored while a list is already held, and also on a null component or an empty image
        // list.
        if (menuItemses != null || componentInfo == null || componentInfo.getImages() == null || componentInfo.getImages().size() <= 0) {
            return;
        }

        menuItemses = new ArrayList<>();
        for (PictureInfo pictureInfo : componentInfo.getImages()) {
            if (pictureInfo != null) {
                MenuItems menuItems = new MenuItems();
                menuItems.setItemName(pictureInfo.getTitle());
                String url;
                // The header icon falls back to the title icon URL when the picture URL is empty.
                if (!Util.isEmpty(pictureInfo.getPictureUrl())) {
                    url = pictureInfo.getPictureUrl();
                } else {
                    url = pictureInfo.getTitleIconUrl();
                }

                menuItems.setHeadUrl(url);
                menuItems.setObject(pictureInfo);
                menuItemses.add(menuItems);
            }
        }
        this.column = componentInfo.getColumn();
        // Null entries are skipped, so a list made only of nulls leaves no items and hides the
        // view.
        if (menuItemses == null || menuItemses.size() == 0) {
            setVisibility(View.GONE);
            return;
        }

        // The type must be known before setMenuMode, which forwards only to the chosen layout.
        switchType();
        setMenuMode(menuMode);
        refreshViews(componentInfo.getRatio());
    }

    /**
     * 横向的一个tab栏的数据展示
     *
     * @param pictureInfoList
     * @param column
     */
    public void setDataByPictureInfo(List<PictureInfo> pictureInfoList, float column, int txtHeight) {
        if (pictureInfoList == null || pictureInfoList.size() == 0 || column <= 0) {
            return;
        }

        if(menuItemses != null){
            return;
        }

        menuItemses = new ArrayList<>();
        for (PictureInfo pictureInfo : pictureInfoList) {
            MenuItems menuItems = new MenuItems();
            menuItems.setItemName(pictureInfo.getTitle());
            menuItems.setObject(pictureInfo);
            menuItemses.add(menuItems);
        }
        this.column = column;

        if (menuItemses == null || menuItemses.size() == 0) {
            setVisibility(View.GONE);
            return;
        }

        // In this form the plain view hides head icons and uses the given text height, even if a
        // whole column count then picks the grid.
        if (menuView != null) {
            menuView.setIsHiddenHeadIcon(true);
            menuView.setTextViewHeight(txtHeight);
        }

        switchType();
        refreshViews(1);
    }


    /**
     * Replaces any current list without the once-only check and makes the view visible again, so
     * it can recover from an earlier GONE.
     */
    public void setData(List<MenuItems> menuItemses, float column) {
        removeAllViews();
        setVisibility(View.VISIBLE);
        this.menuItemses = menuItemses;
        this.column = column;

        if (this.menuItemses == null || menuItemses.size() == 0) {
            setVisibility(View.GONE);
            return;
        }

        switchType();
        refreshViews(1);
    }

    /**
     * 先设置menuMode 再设置数据
     *
     * @param componentInfo
     * @param menuMode
     */
    public void setData(ComponentInfo componentInfo, MenuMode menuMode) {
        this.menuMode = menuMode;
        setData(componentInfo);
    }

    /**
     * 清空列表的数据
     */
    public void cleanDatas() {
        menuItemses = null;
        removeAllViews();
    }

    /**
     * 切换标志位
     */
    private void switchType() {
        // Whole and positive: 4.0 gives the grid, while 4.5 or 0 gives the plain view.
        if (column > 0 && column - (int) column == 0) {
            type = BEANCURDVIEW;
        } else {
            type = MENUVIEW;
        }
        // Re-sending the listener after the type changes gives it only to the layout now in use.
        if (listener != null) {
            setOnItemClickListener(listener);
        }
    }

    private void refreshViews(float ratio) {
        removeAllViews();
        if (type == MENUVIEW) {
            addView(refreshMenuView(ratio));
        } else if (type == BEANCURDVIEW) {
            addView(refreshBeancurdMenuView(ratio));
        }
    }

    private BeancurdMenuView refreshBeancurdMenuView(float ratio) {
        // Truncating column is exact here, since switchType picks the grid only for whole numbers.
        beancurdMenuView.setData(menuItemses, getRawCount((int) column), (int) column, ratio);
        return beancurdMenuView;
    }

    /**
     * 排列tab的行数
     *
     * @param column
     */
    private int getRawCount(int column) {
        int rawCount;
        // Ceiling of items over columns: 7 items in 3 columns gives 7 / 3 + 1 = 3 rows, and 3
        // items in 4 columns gives 1. Column is positive whenever this runs.
        if (menuItemses.size() <= column) {
            rawCount = 1;
        } else {
            if (menuItemses.size() % column == 0) {
                rawCount = menuItemses.size() / column;
            } else {
                rawCount = menuItemses.size() / column + 1;
            }
        }
        return rawCount;

    }

    private MenuView refreshMenuView(float ratio) {
        // The plain view gets the raw float column; ratio is not passed on.
        menuView.setData(menuItemses, column, 1);
        return menuView;
    }

    /**
     * 設置字體大小
     *
     * @param size
     */
    public void setTextSize(float size) {
        if (type == MENUVIEW)
            menuView.setTextSize(size);
    }

    /**
     * 設置菜單模式
     *
     * @param mode
     */
    public void setMenuMode(MenuMode mode) {
        if (type == MENUVIEW) {
            menuView.setMenuMode(mode);
        } else if (type == BEANCURDVIEW) {
            beancurdMenuView.setMenuMode(mode);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;

        // Before data arrives both layouts get the listener. Afterwards both are cleared and only
        // the active one gets it back below, so the hidden one reports no clicks.
        if (type == DEFAULY_TYPE) {
            menuView.setOnItemClickListener(listener);
            beancurdMenuView.setOnItemClickListener(listener);
        } else {
            menuView.setOnItemClickListener(null);
            beancurdMenuView.setOnItemClickListener(null);
        }

        if (type == MENUVIEW) {
            menuView.setOnItemClickListener(listener);

        } else if (type == BEANCURDVIEW) {
            beancurdMenuView.setOnItemClickListener(listener);
        }

    }

    public interface OnItemClickListener {
        void setOnItemClickListener(int position, Object model);
    }
}
