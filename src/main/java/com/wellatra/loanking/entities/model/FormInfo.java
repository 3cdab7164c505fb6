/*
 * Describes one form input: placeholder, current value, type and keyboard codes, key name,
 * required and reload flags, and nested sub-options. The codes arrive as strings and are turned
 * into ints by getTypeInt and getKeyboardTypeInt, which fall back to 0.
 */
package com.wellatra.loanking.entities.model;

import com.wellatra.loanking.utils.Util;

import java.util.List;

/**
 * 表单项
 */
public class FormInfo extends PictureInfo {

    private String placeholder; //输入框的提示placeholder
    private String value;       //输入值
    private String type;        //输入框的类型
    private String keyboardType;//键盘类型
    private List<SubContains> subContains;
    private String keyName;     //输入框的key
    private String needReload;  //是否重新计算
    /**
     * The value 1 marks the field as required; see isNull() for the inverted boolean view.
     */
    private int isNull;         //非null字段，标识该字段必填
    private boolean isFocus;    //文本框是否获取焦点


    public String getNeedReload() {
        return needReload;
    }

    public void setNeedReload(String needReload) {
        this.needReload = needReload;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKeyboardType() {
        return keyboardType;
    }

    public void setKeyboardType(String keyboardType) {
        this.keyboardType = keyboardType;
    }

    public List<SubContains> getSubContains() {
        return subContains;
    }

    public void setSubContains(List<SubContains> subContains) {
        this.subContains = subContains;
    }

    public int getIsNull() {
        return isNull;
    }

    public void setIsNull(int isNull) {
        this.isNull = isNull;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public void setIsFocus(boolean isFocus) {
        this.isFocus = isFocus;
    }

    public boolean isNeedReload() {
        // Only the exact string "1" counts; null or "true" both give false.
        return "1".equals(needReload);
    }

    public boolean isNull() {
        // Inverted sense: true means the field is optional. Only isNull == 1 gives false, so 0 or
        // 2 both count as optional.
        return isNull != 1;
    }

    /**
     * Returns 0 when Util.isEmpty reports the code empty or when parsing fails (e.g. "abc", after
     * printing the stack trace), so 0 also stands for unparsable input.
     */
    public int getKeyboardTypeInt() {
        int type = 0;
        if (!Util.isEmpty(keyboardType)) {
            try {
                type = Integer.parseInt(keyboardType);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return type;
    }

    //键盘类型是否为纯数字键盘
    public boolean needCheckNumSize() {
        // Parses the keyboard code twice and is true for codes 1 and 4.
        return (getKeyboardTypeInt() == 1 || getKeyboardTypeInt() == 4);
    }

    /**
     * Uses the same parsing rule as getKeyboardTypeInt on the type field; the local variable
     * shadows the field, hence this.type.
     */
    public int getTypeInt() {
        int type = 0;
        if (!Util.isEmpty(this.type)) {
            try {
                type = Integer.parseInt(this.type);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return type;
    }
}
