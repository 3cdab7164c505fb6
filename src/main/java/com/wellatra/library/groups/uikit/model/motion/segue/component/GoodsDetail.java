/*
 * Holds parameters for opening a product detail page: sale mode, product and channel ids, topic,
 * and fields used when several items are paid for together. The shorter constructors chain into
 * the five-argument one. Every constructor keeps the default sellType of 1 unless it receives a
 * positive value. fromType records where the page was opened from, and isFromIM reads it. Setters
 * store values unchecked.
 */
package com.wellatra.library.groups.uikit.model.motion.segue.component;

import com.wellatra.library.groups.uikit.base.BaseObject;

public class GoodsDetail extends BaseObject {

    /**
     * 商品销售类型
     * 1--普通销售模式
     * 2--店中店特殊模式
     */
    private int sellType = 1;


    /**
     * 商品类型
     * 多电商中心--有参"goodsType"，大C导购--无参
     */
    private String goodsType = null;

    /**
     * 商品的id标识
     */
    private String goods_id = null;
    /**
     * 渠道商品id
     */
    private String wp_goods_id = null;

    /**
     * 话题名称
     */
    private String topic = null;


    //新增多电商中心多选支付打包商品使用
    //商品sku ID
    private String goodsSkuId = null;
    //商品购买数量
    private String goodsNum = null;
    //商品业务类型
    private String bizType = null;
    //商品业务ID
    private String bizItemId = null;
    //商品业务活动ID
    private String bizActivityId = null;

    //商品来源，用于打开商品详情，0.正常情况，1.聊天中订单消息卡片打开商品详情
    private int fromType = 0;

    //商品索引-主要用于确定卡片打开的时候，商品的价格，id什么的，在列表中的位置。可以是index，也可以是商品id。
    private String index;

    /**
     * Leaves every default in place: sellType 1, fromType 0, everything else null.
     */
    public GoodsDetail() {}

    /**
     * Passes sellType 0, so the default 1 survives. new GoodsDetail("g1", "w1") gives sellType 1
     * and a null goodsType and topic.
     */
    public GoodsDetail(String goods_id, String wp_goods_id){
        this(0, goods_id, wp_goods_id, null, null);
    }

    public GoodsDetail(int sellType, String goods_id, String wp_goods_id){
        // A non-positive sellType such as 0 or -2 keeps 1; 2 replaces it.
        this(sellType, goods_id, wp_goods_id, null, null);
    }

    public GoodsDetail(int sellType, String goods_id, String wp_goods_id, String goodsType, String topic){
        // Only positive values override the field's initial 1.
        if(sellType > 0) {
            this.sellType = sellType;
        }
        this.goods_id = goods_id;
        this.wp_goods_id = wp_goods_id;
        this.goodsType = goodsType;
        // goodsSkuId, goodsNum, the biz fields and index stay null, and fromType stays 0.
        this.topic = topic;
    }

    /**
     * Repeats the five-argument body instead of chaining to it, so a change to one constructor
     * must be copied into the other. fromType is stored without a range check.
     */
    public GoodsDetail(int sellType, String goods_id, String wp_goods_id, String goodsType, String topic, int fromType){
        if(sellType > 0) {
            this.sellType = sellType;
        }
        this.goods_id = goods_id;
        this.wp_goods_id = wp_goods_id;
        this.goodsType = goodsType;
        this.topic = topic;
        this.fromType = fromType;
    }

    public int getSellType() {
        return sellType;
    }

    public void setSellType(int sellType) {
        // Unlike the constructors, this accepts 0 or negative values.
        this.sellType = sellType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getWp_goods_id() {
        return wp_goods_id;
    }

    public void setWp_goods_id(String wp_goods_id) {
        this.wp_goods_id = wp_goods_id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getGoodsSkuId() {
        return goodsSkuId;
    }

    public void setGoodsSkuId(String goodsSkuId) {
        this.goodsSkuId = goodsSkuId;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        // Kept as text; nothing here parses or checks it as a number.
        this.goodsNum = goodsNum;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizItemId() {
        return bizItemId;
    }

    public void setBizItemId(String bizItemId) {
        this.bizItemId = bizItemId;
    }

    public String getBizActivityId() {
        return bizActivityId;
    }

    public void setBizActivityId(String bizActivityId) {
        this.bizActivityId = bizActivityId;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        // Either a list position or a product id, as the caller chooses; the class does not tell
        // them apart.
        this.index = index;
    }

    public boolean isFromIM(){
        // True only for fromType 1. The default 0, or any other value, gives false.
        return fromType == 1;
    }
}
