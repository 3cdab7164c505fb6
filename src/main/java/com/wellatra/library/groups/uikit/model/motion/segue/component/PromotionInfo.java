/*
 * Carries a promotion id, a list of product ids and the cart's selected total. The fields have
 * plain accessors and no checks.
 */
package com.wellatra.library.groups.uikit.model.motion.segue.component;

import com.wellatra.library.groups.uikit.base.BaseObject;

import java.util.ArrayList;

public class PromotionInfo extends BaseObject {

    /**
     * 活动编号Id
     */
    private int promotionId = 0;

    /**
     * 分割商品id的list
     */
    private ArrayList<String> listGoods = null;

    /**
     *购物车选中的商品总价
     */
    private float totalPrice = 0;

    /**
     * Returns 0 until set.
     */
    public int getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    /**
     * Returns the stored list itself, so callers that change it change this object; null until
     * set.
     */
    public ArrayList<String> getListGoods() {
        return listGoods;
    }

    public void setListGoods(ArrayList<String> listGoods) {
        this.listGoods = listGoods;
    }

    public float getTotalPrice() {
        // Float cannot hold many decimal amounts exactly; 0.1, for example, is stored as an
        // approximation.
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }
}
