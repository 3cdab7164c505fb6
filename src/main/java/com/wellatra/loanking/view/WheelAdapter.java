package com.wellatra.loanking.view;

/**
 * 滚轮数据适配器
 */
public interface WheelAdapter {

    /**
     * 数据项个数
     */
    int getItemsCount();

    /**
     * 第index项显示的文字
     */
    String getItem(int index);

    /**
     * 显示文字的最大长度
     */
    int getMaximumLength();
}
