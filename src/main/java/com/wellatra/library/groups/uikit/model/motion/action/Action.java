package com.wellatra.library.groups.uikit.model.motion.action;

import com.wellatra.library.groups.uikit.base.BaseObject;
import com.wellatra.library.groups.uikit.model.motion.segue.GlobalPageSegue;

/**
 * 弹框按钮：标题与点击后的跳转
 */
public class Action extends BaseObject {

    private String title = null;
    private GlobalPageSegue segue = null;

    public String getTitle() {
        return title;
    }

    public GlobalPageSegue getSegue() {
        return segue;
    }
}
