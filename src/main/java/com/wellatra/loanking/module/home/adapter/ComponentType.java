package com.wellatra.loanking.module.home.adapter;

/**
 *
 * 组件枚举类型
 */
public class ComponentType {
    /**
     * banner
     */
    public static final int BANNER = 100;
    /**
     * 单图
     */
     public static final int SINGLE_PICTURE = 101;

    /**
     * 2图
     */
    public static final int TWO_PICTURE = 102;
    /**
     * 4图
     */
    public static final int FOUR_PICTURE = 103;

    /**
     * 多图，可横向滚动
     */
    public static final int MULTI_PICTURE = 104;

    /**
     * 轮播通知栏
     */
    public static final int AUTO_BROADCAST = 105;
    /**
     * 3 图
     */
    public static final int THREE_PICTURE = 106;
    /**
     * 多产品信息，可横向滚动
     */
    public static final int MULTI_PRODUCT = 200;

    /**
     * 主播
     */
    public static final int ANCHOR_PRODUCT = 201;
    /**
     * 次要
     */
    public static final int SECONDARY_LEVEL = 202;

    /**
     * 推荐
     */
    public static final int RECOMMEND_PRODUCT = 203;

    /**
     * 最高可贷
     */
    public static final int CREDIT_AMOUNT = 301 ;

}
