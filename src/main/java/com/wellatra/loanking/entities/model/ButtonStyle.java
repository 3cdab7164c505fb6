package com.wellatra.loanking.entities.model;

import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;

/**
 * 按钮样式
 */
public class ButtonStyle extends BaseObject {

    private String title;
    private String textColor;
    private GlobalPageSegue segue;

    public String getTitle() {
        return title;
    }

    public String getTextColor() {
        return textColor;
    }

    public GlobalPageSegue getSegue() {
        return segue;
    }
}
