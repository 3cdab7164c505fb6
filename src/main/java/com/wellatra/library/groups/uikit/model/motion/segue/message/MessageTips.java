/*
 * Holds an optional MessageDialog and an optional toast string, both null until set. It carries
 * the same data as Message but derives from BaseObject instead of implementing Serializable
 * itself.
 */
package com.wellatra.library.groups.uikit.model.motion.segue.message;

import com.wellatra.library.groups.uikit.base.BaseObject;

public class MessageTips extends BaseObject {

    private MessageDialog dialog = null;
    private String toast = null;

    public MessageDialog getDialog() {
        return dialog;
    }

    public void setDialog(MessageDialog dialog) {
        this.dialog = dialog;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
