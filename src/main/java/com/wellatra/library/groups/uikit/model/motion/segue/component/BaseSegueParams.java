/*
 * Flat container of optional parameters for the page being opened. Every field starts as null,
 * except log, which starts at 0. Each has a plain getter and setter with no validation and no link
 * to any other field. goods and goodsDetail are two separate GoodsDetail slots. The top-level
 * goods_id, wp_goods_id and topic are also independent of the same-named fields inside those
 * objects, so setting one never updates another.
 */
package com.wellatra.library.groups.uikit.model.motion.segue.component;

import com.wellatra.library.groups.uikit.base.BaseObject;

import java.util.HashMap;

public class BaseSegueParams extends BaseObject{

    /**
     * 拜访店铺id
     */
    private String shop_id = null;

    /**
     * aukey
     */
    private String aid = null;

    /**
     * pidcode
     */
    private String pid = null;


    /**
     * 日志采集方式
     * 1=访问详情,2=访问列表,3=点击事件
     */
    private int log = 0;


    /**
     * 网页url参数对象
     */
    private WebParam web = null;

    /**
     * 网页url跳转传值
     */
    private HashMap<String, Object> linkInfo = null;


    /**
     * 商品详情参数
     * 货品id
     * goods_id
     */
    private GoodsDetail goods = null;

    /**
     * 分销商品商品id
     */
    private String spid = null;


    /**
     * 多电商中心--我的--订单跳转订单详情
     */

    private MdOrder order = null;

    /**
     * 分销商人气营销活动id
     */
    private MkChannel mc = null;

    /**
     * 卖家与买家沟通id
     */
    private IMGroup im = null;

    /**
     * 电商中心商品排序参数对象
     */
    private Category cat = null;


    /**
     * 商品Id跟wpGoodsId 是多电商中心商品详情的参数在这里单独提出来 方便使用
     */
    private String goods_id = null;
    /**
     * Paired with goods_id above and set on its own; the value inside goods or goodsDetail is not
     * consulted.
     */
    private String wp_goods_id = null;

    /**
     *  话题名称
     */
    private String topic = null;

    /**
     * 多电商中心 goods detail
     */
    private GoodsDetail goodsDetail = null;


    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Returns 0 until set, which lies outside the documented 1–3 codes.
     */
    public int getLog() {
        return log;
    }

    /**
     * Stores any int; values outside 1–3 are not rejected.
     */
    public void setLog(int log) {
        this.log = log;
    }

    public MdOrder getOrder() {
        return order;
    }

    public void setOrder(MdOrder order) {
        this.order = order;
    }

    public WebParam getWeb() {
        return web;
    }

    public void setWeb(WebParam web) {
        this.web = web;
    }

    /**
     * Returns the stored map itself, so changes made by the caller show up in this object.
     */
    public HashMap<String, Object> getLinkInfo() {
        return linkInfo;
    }

    public void setLinkInfo(HashMap<String, Object> linkInfo) {
        this.linkInfo = linkInfo;
    }

    /**
     * May be null even when goodsDetail or goods_id is set.
     */
    public GoodsDetail getGoods() {
        return goods;
    }

    public void setGoods(GoodsDetail goods) {
        this.goods = goods;
    }

    public MkChannel getMc() {
        return mc;
    }

    public void setMc(MkChannel mc) {
        this.mc = mc;
    }

    public IMGroup getIm() {
        return im;
    }

    public void setIm(IMGroup im) {
        this.im = im;
    }

    public Category getCat() {
        return cat;
    }

    public void setCat(Category cat) {
        this.cat = cat;
    }

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    /**
     * Top-level copy; goods.getGoods_id() can hold a different value.
     */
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

    /**
     * Second GoodsDetail slot, independent of goods; reading one never falls back to the other.
     */
    public GoodsDetail getGoodsDetail() {
        return goodsDetail;
    }

    public void setGoodsDetail(GoodsDetail goodsDetail) {
        this.goodsDetail = goodsDetail;
    }
}
