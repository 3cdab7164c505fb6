package com.wellatra.loanking.webview.Model.Segue;

/**
 * 页面跳转参数，与 library 中的 BaseSegueParams 为同一模型
 */
public class BaseSegueParams extends com.wellatra.library.groups.uikit.model.motion.segue.component.BaseSegueParams {

    /**
     * 以 webview 的 WebParam 设置网页参数
     */
    public void setWeb(WebParam web) {
        com.wellatra.library.groups.uikit.model.motion.segue.component.WebParam param = null;
        if (web != null) {
            param = new com.wellatra.library.groups.uikit.model.motion.segue.component.WebParam();
            param.setTitle(web.getTitle());
            param.setUrl(web.getUrl());
            param.setBtn(web.getBtn());
            param.setHideShareBtn(web.isHideShareBtn());
            param.setHideMoreBtn(web.isHideMoreBtn());
        }
        setWeb(param);
    }
}
