/*
 * Page navigation model holding a destination, a right title, target page parameters and tips.
 * Setting the class name also sets the destination, reading tips falls back to the spare field,
 * and the web URL getter walks segue, web and url with null checks.
 */
package com.wellatra.loanking.webview.Model.Segue;

import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;

/**
 * 用于解析后台json，记录后台传递的参数
 *
 */
public class GlobalPageSegue extends BaseObject {
    /**
     * 目标页面
     */
    private String dest = null;

    /**
     * 设置时同时写入dest
     */
    private String destClassName = null;

    /**
     * 右上角按钮的显示样式
     */
    private String rightTitle = null;

    /**
     * 目标页面进行加载或操作所使用的参数
     */
    private BaseSegueParams segue = null;

    /**
     * 提示信息
     */
    private MessageTips tips = null;

    /**
     * 提示信息的备用字段，tips为空时使用
     */
    private MessageTips messageTips = null;

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public String getDestClassName() {
        return destClassName;
    }

    public void setDestClassName(String destClassName) {
        this.destClassName = destClassName;
        // Overwrites dest too, so calling setDest afterwards is needed to keep a dest different
        // from the class name.
        this.dest = destClassName;
    }

    public BaseSegueParams getSegue() {
        return segue;
    }

    public void setSegue(BaseSegueParams segue) {
        this.segue = segue;
    }

    public MessageTips getTips() {
        // Returns messageTips when Util.isEmpty reports tips as empty.
        return Util.isEmpty(tips) ? messageTips : tips;
    }

    public void setTips(MessageTips tips) {
        this.tips = tips;
    }

    public String getSugueWebUrl() {
        // Gives an empty string rather than null when segue, its web part or its URL is missing or
        // empty.
        return segue != null && segue.getWeb() != null && !Util.isEmpty(segue.getWeb().getUrl()) ? segue.getWeb().getUrl() : "";
    }

    public MessageTips getMessageTips() {
        return messageTips;
    }

    public void setMessageTips(MessageTips messageTips) {
        this.tips = messageTips;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }
}
