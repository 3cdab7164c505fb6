package com.wellatra.loanking.share_sdk.shareInfo;

import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;

import java.util.HashMap;

/**
 * 单个平台的分享字段，key与ShareSDK的ShareParams一致
 */
public class BaseShareFields {
    private HashMap<String, Object> fields = new HashMap<String, Object>();

    public void setTitle(String title) {
        fields.put("title", title);
    }

    /**
     * 副标题（二维码页面使用）
     */
    public void setSubTitle(String subTitle) {
        fields.put("subTitle", subTitle);
    }

    public void setText(String text) {
        fields.put("text", text);
    }

    public void setTitleUrl(String titleUrl) {
        fields.put("titleUrl", titleUrl);
    }

    public void setUrl(String url) {
        fields.put("url", url);
    }

    public void setImageUrl(String imageUrl) {
        fields.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        fields.put("imagePath", imagePath);
    }

    /**
     * 二维码平台的跳转
     */
    public void setGlobalPageSegue(GlobalPageSegue globalPageSegue) {
        fields.put("globalPageSegue", globalPageSegue);
    }

    /**
     * 生成ShareParams使用的参数
     */
    public HashMap<String, Object> getShareParamsMap() {
        return new HashMap<String, Object>(fields);
    }
}
