package com.wellatra.loanking.entities.model;

import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;

/**
 * 表单选项
 */
public class SubContains extends BaseObject {

    private String title;
    private String typeId;

    public String getTitle() {
        return title;
    }

    public String getTypeId() {
        return typeId;
    }
}
