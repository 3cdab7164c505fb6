package com.wellatra.loanking.webview.Model;

import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;

/**
 * H5传来的单个分享渠道的内容
 */
public class WebViewShare extends BaseObject {
    /**
     * 标题
     */
    private String title = null;
    /**
     * 描述
     */
    private String desc = null;
    /**
     * 链接
     */
    private String link = null;
    /**
     * 图片地址
     */
    private String imgUrl = null;
    /**
     * 本地图片路径
     */
    private String imagePath = null;
    /**
     * 在分享面板中的位置
     */
    private int index = 0;
    /**
     * 二维码等自定义平台的跳转
     */
    private GlobalPageSegue globalPageSegue = null;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getIndex() {
        return index;
    }

    public GlobalPageSegue getGlobalPageSegue() {
        return globalPageSegue;
    }
}
