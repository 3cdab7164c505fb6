/*
 * Gathers a product detail page's data: the right navigation button style, a ComponentInfo for
 * name and counts, a list of conditions, an InterestInfo with rate and calculator data, and
 * comment data.
 */
package com.wellatra.loanking.entities.model;

import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;

import java.util.List;

/**
 * 产品详情
 */
public class ProductDetailInfo extends BaseObject {

    private ButtonStyle rightNavBtn;      //导航栏右键是否显示文字
    /**
     * Reuses ComponentInfo, so product-list fields such as applyNum and loanRate are available
     * here.
     */
    private ComponentInfo productInfo;    //产品名称，数量信息
    /**
     * A list of conditions that is null until set, so callers should check it before iterating.
     */
    private List<ConditionInfo> conditionInfo;  //产品条件
    private InterestInfo interestInfo;    //利率数据
    private CommentInfo commentInfo;      //评论数据

    public ButtonStyle getRightNavBtn() {
        return rightNavBtn;
    }

    public void setRightNavBtn(ButtonStyle rightNavBtn) {
        this.rightNavBtn = rightNavBtn;
    }

    public ComponentInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ComponentInfo productInfo) {
        this.productInfo = productInfo;
    }

    public InterestInfo getInterestInfo() {
        return interestInfo;
    }

    public void setInterestInfo(InterestInfo interestInfo) {
        this.interestInfo = interestInfo;
    }

    public List<ConditionInfo> getConditionInfo() {
        return conditionInfo;
    }

    public void setConditionInfo(List<ConditionInfo> conditionInfo) {
        this.conditionInfo = conditionInfo;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }
}
