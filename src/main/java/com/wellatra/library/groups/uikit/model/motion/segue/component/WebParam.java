/*
 * Describes a web page to open: title, URL, a top-button mode code and two flags that hide the
 * share and "more" buttons. Both flags start true, so a fresh object hides those buttons until a
 * setter passes false. No field is checked against another, and btn accepts any int.
 */
package com.wellatra.library.groups.uikit.model.motion.segue.component;

import com.wellatra.library.groups.uikit.base.BaseObject;

public class WebParam extends BaseObject {

    /**
     * 页面的标题
     */
    private String title = null;
    /**
     * 访问的url地址
     */
    private String url = null;
    /**
     * 顶部按钮的公示值
     * 0--返回和分享菜单
     * 1--分享按钮
     * 2--购物车按钮
     */
    private int btn = 0;

    /**
     * 隐藏分享按钮
     * false-显示
     * true-隐藏 default
     */
    private boolean hideShareBtn = true;

    /**
     * 隐藏多功能三点按钮
     * false-显示
     * true-隐藏 default
     */
    private boolean hideMoreBtn = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getBtn() {
        // Returns 0 until set: the back-and-share menu in the documented codes.
        return btn;
    }

    public void setBtn(int btn) {
        // Values outside 0–2 are stored unchanged.
        this.btn = btn;
    }

    public boolean isHideShareBtn() {
        return hideShareBtn;
    }

    public void setHideShareBtn(boolean hideShareBtn) {
        // Passing false shows the share button; btn is not updated to match.
        this.hideShareBtn = hideShareBtn;
    }

    public boolean isHideMoreBtn() {
        return hideMoreBtn;
    }

    public void setHideMoreBtn(boolean hideMoreBtn) {
        // Passing false shows the three-dot button; the default true keeps it hidden.
        this.hideMoreBtn = hideMoreBtn;
    }
}
