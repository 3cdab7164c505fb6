/*
 * Web page parameters: title, URL, a button int and two hide flags. Both hide flags start true.
 */
package com.wellatra.loanking.webview.Model.Segue;

import java.io.Serializable;

/**
 * web模型
 *
 */
public class WebParam implements Serializable {

    /**
     * 页面Title
     */
    private String title = null;
    /**
     * 页面Url
     */
    private String url = null;

    /**
     * Int button setting, 0 until set; WebBtnIndex defines masks 1, 2, 4 and 8 for bit tests.
     */
    private int btn = 0;

    /**
     * 是否隐藏分享按钮
     */
    private boolean hideShareBtn = true;

    /**
     * 是否隐藏更多按钮
     */
    private boolean hideMoreBtn = true;

    public String getTitle() {
        return title;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 设置URL地址
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public int getBtn() {
        return btn;
    }

    /**
     * 设置按钮显示
     */
    public void setBtn(int btn) {
        this.btn = btn;
    }

    /**
     * True unless setHideShareBtn(false) was called, since the field starts true.
     */
    public boolean isHideShareBtn() {
        return hideShareBtn;
    }

    /**
     * 设置是否隐藏分享按钮
     */
    public void setHideShareBtn(boolean hideShareBtn) {
        this.hideShareBtn = hideShareBtn;
    }

    /**
     * True unless setHideMoreBtn(false) was called, since the field starts true.
     */
    public boolean isHideMoreBtn() {
        return hideMoreBtn;
    }

    /**
     * 设置是否隐藏更多按钮
     */
    public void setHideMoreBtn(boolean hide) {
        this.hideMoreBtn = hide;
    }
}
