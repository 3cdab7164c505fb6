package com.wellatra.library.groups.uikit.model.motion.segue.message;

import com.wellatra.library.groups.uikit.base.BaseObject;
import com.wellatra.library.groups.uikit.model.motion.action.Action;

import java.util.List;

/**
 * 服务端下发的弹框：标题、内容、按钮
 */
public class MessageDialog extends BaseObject {

    private String title = null;
    private String content = null;
    private List<Action> actions = null;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<Action> getActions() {
        return actions;
    }
}
