package com.wellatra.loanking.entities;

/**
 * 更多菜单项
 */
public class MenuInfo {

    private int menuIconResId;
    private String menuName;
    private String count;
    private boolean needLoginClick = true;   // 点击时是否需要登录

    public MenuInfo(int menuIconResId, String menuName) {
        this.menuIconResId = menuIconResId;
        this.menuName = menuName;
    }

    public MenuInfo(int menuIconResId, String menuName, boolean needLoginClick) {
        this(menuIconResId, menuName);
        this.needLoginClick = needLoginClick;
    }

    public int getMenuIconResId() {
        return menuIconResId;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isNeedLoginClick() {
        return needLoginClick;
    }
}
