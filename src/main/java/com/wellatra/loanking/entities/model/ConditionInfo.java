package com.wellatra.loanking.entities.model;

import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;

import java.util.List;

/**
 * 申请条件
 */
public class ConditionInfo extends BaseObject {

    private String conditionTitle;
    private List<String> conditionList;

    public String getConditionTitle() {
        return conditionTitle;
    }

    public List<String> getConditionList() {
        return conditionList;
    }
}
