package com.daldetec.loan.model;

/**
 * 下拉框选项: 值 + 显示文字 (值 -1 表示 "请选择")
 */
public class Dictionary {

    private final int value;
    private final String text;

    public Dictionary(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
