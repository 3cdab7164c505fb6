/*
 * Serializable holder for something to show the user, either toast text or a MessageDialog. Both
 * are null until set, and serializing a set dialog requires MessageDialog to be serializable too.
 */
package com.wellatra.library.groups.uikit.model.motion.segue.message;

import java.io.Serializable;

public class Message implements Serializable {

    private String toast = null;
    private MessageDialog dialog = null;

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public MessageDialog getDialog() {
        return dialog;
    }

    public void setDialog(MessageDialog dialog) {
        this.dialog = dialog;
    }
}
