package com.wellatra.loanking.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 首页底部导航
 */
public class HomeBottomNav implements Serializable {

    private String tabContain;          // 标签标识
    private String title;               // 标题
    private String fontColor;           // 字体颜色
    private String focusFontColor;      // 选中时字体颜色
    private String titleIconUrl;        // 图标
    private String focusTitleIconUrl;   // 选中时图标
    private String bubble;              // 角标
    private String priority;            // 顺序
    private String log;                 // 是否需要登录
    private String webUrl;              // 网页标签的地址
    private List<HomeBottomNav> navList;

    public String getTabContain() {
        return tabContain;
    }

    public void setTabContain(String tabContain) {
        this.tabContain = tabContain;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getFocusFontColor() {
        return focusFontColor;
    }

    public void setFocusFontColor(String focusFontColor) {
        this.focusFontColor = focusFontColor;
    }

    public String getTitleIconUrl() {
        return titleIconUrl;
    }

    public void setTitleIconUrl(String titleIconUrl) {
        this.titleIconUrl = titleIconUrl;
    }

    public String getFocusTitleIconUrl() {
        return focusTitleIconUrl;
    }

    public void setFocusTitleIconUrl(String focusTitleIconUrl) {
        this.focusTitleIconUrl = focusTitleIconUrl;
    }

    public String getBubble() {
        return bubble;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public List<HomeBottomNav> getNavList() {
        return navList;
    }

    public void setNavList(List<HomeBottomNav> navList) {
        this.navList = navList;
    }
}
