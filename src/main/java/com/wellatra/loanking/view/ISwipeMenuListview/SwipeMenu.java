package com.wellatra.loanking.view.ISwipeMenuListview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项的侧滑菜单，由 SwipeMenuCreator 添加菜单项
 */
public class SwipeMenu {

    private Context context;
    private List<SwipeMenuItem> menuItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
