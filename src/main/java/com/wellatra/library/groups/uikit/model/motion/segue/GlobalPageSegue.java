/*
 * Describes one page jump: a destination string, a parameter object for the target page, and two
 * optional tip messages. destClassName and dest are linked, because setting the class name
 * overwrites dest. getTips prefers the custom tips and falls back to messageTips, so callers get
 * one message whichever setter filled it.
 */
package com.wellatra.library.groups.uikit.model.motion.segue;

import com.wellatra.library.groups.uikit.base.BaseObject;
import com.wellatra.library.groups.uikit.model.motion.segue.component.BaseSegueParams;
import com.wellatra.library.groups.uikit.model.motion.segue.message.MessageTips;

public class GlobalPageSegue extends BaseObject {

    /**
     *目标地址，com.wellatra.jx.***
     */
    private String dest = null;
    /**
     *跳转目标页面的传值对象
     */
    private BaseSegueParams segue = null;
    /**
     * 自定义跳转提示信息
     */
    private MessageTips tips = null;

    /**
     * 消息跳转对象
     */
    private MessageTips messageTips = null;

    /**
     * 目标类名、
     * 类全名，com.wellatra.jx....
     * 该字段备用。
     */
    private String destClassName = null;

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public BaseSegueParams getSegue() {
        return segue;
    }

    public void setSegue(BaseSegueParams segue) {
        this.segue = segue;
    }

    public MessageTips getTips() {
        // Returns messageTips whenever tips is null; otherwise tips itself.
        return tips == null || "".equals(tips)  ? messageTips : tips;
    }

    public void setTips(MessageTips tips) {
        this.tips = tips;
    }

    public String getDestClassName() {
        return destClassName;
    }

    /**
     * Also overwrites dest, so getDest returns the class name until a later setDest replaces it.
     * setDest never changes destClassName.
     */
    public void setDestClassName(String destClassName) {
        this.destClassName = destClassName;
        this.dest = this.destClassName;
    }

    public MessageTips getMessageTips() {
        return messageTips;
    }

    public void setMessageTips(MessageTips tips) {
        this.messageTips = tips;
    }
}
