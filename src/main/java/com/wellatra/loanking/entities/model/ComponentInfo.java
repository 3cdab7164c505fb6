/*
 * Describes one display component as data: type code, title, id, image list, an optional "see
 * more" link and nested anchor components, plus product-list fields such as applicant count,
 * success rate and amounts. It extends PictureInfo, so a component is also an image entry, and it
 * nests recursively through linkMore and anchor. The only logic is getColumn, which derives a
 * column count from the component type when none was set.
 */
package com.wellatra.loanking.entities.model;

import com.wellatra.loanking.module.home.adapter.ComponentType;

import java.util.List;

/**
 * 组件数据
 */
public class ComponentInfo extends PictureInfo {

    /**
     * Compared against ComponentType constants in getColumn to pick a default column count.
     */
    private int componentType;       //组件类型
    private String componentTitle;   //components & navigationTitle
    private String componentId;
    private PictureInfo titleInfo;   //等label 组件在用
    /**
     * Itself a ComponentInfo, so the link can carry its own title, images and type.
     */
    private ComponentInfo linkMore;  //查看更多
    private List<PictureInfo> images; //images
    private boolean isShowImageName; //组件为6个图标，且没有查看更多时, 第6个无名称区分右下角第六个图标添加更多功能
    /**
     * Each anchor is a full ComponentInfo, so each can hold its own column value.
     */
    private List<ComponentInfo> anchor; //首页导航锚点, 每个锚点可配置列数
    /**
     * A float so that fractional counts such as 3.5 fit; 0 means unset and triggers the type-based
     * default in getColumn.
     */
    private float column;            //列数


    /**================================➙➙➙➙➙➙➙➙➙➙➙➙➙➙➙➙ 产品列表－成功率 ==========================================*/
    private String applyNum;   //申请人数
    private String loanRate;   //放款成功率
    private String amount;     //最高可获金额
    private String apply_url;     //点击立即申请预留字段


    /**================================➙➙➙➙➙➙➙➙➙➙➙➙➙➙➙➙ 产品列表－费用 ==========================================*/
    private String maxMoney;        //可获额度


    public String getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(String maxMoney) {
        this.maxMoney = maxMoney;
    }

    /*getter and setter*/
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getApply_url() {
        return apply_url;
    }

    public void setApply_url(String apply_url) {
        this.apply_url = apply_url;
    }

    public int getComponentType() {
        return componentType;
    }

    public void setComponentType(int componentType) {
        this.componentType = componentType;
    }

    public String getComponentTitle() {
        return componentTitle;
    }

    public void setComponentTitle(String componentTitle) {
        this.componentTitle = componentTitle;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public PictureInfo getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(PictureInfo titleInfo) {
        this.titleInfo = titleInfo;
    }

    public ComponentInfo getLinkMore() {
        return linkMore;
    }

    public void setLinkMore(ComponentInfo linkMore) {
        this.linkMore = linkMore;
    }

    public List<PictureInfo> getImages() {
        return images;
    }

    public void setImages(List<PictureInfo> images) {
        this.images = images;
    }

    public boolean isShowImageName() {
        return isShowImageName;
    }

    public void setIsShowImageName(boolean isShowImageName) {
        this.isShowImageName = isShowImageName;
    }

    public List<ComponentInfo> getAnchor() {
        return anchor;
    }

    public void setAnchor(List<ComponentInfo> anchor) {
        this.anchor = anchor;
    }

    public String getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(String applyNum) {
        this.applyNum = applyNum;
    }

    public String getLoanRate() {
        return loanRate;
    }

    public void setLoanRate(String loanRate) {
        this.loanRate = loanRate;
    }

    /**
     * Treats 0 as unset. On the first call it maps the type to 2, 4, 3.5 or 3 columns and stores
     * the result in the field, so later calls and toString see the stored value. Unknown types
     * stay 0 and are mapped again on every call. A nonzero value given to setColumn always wins
     * over the type.
     */
    public float getColumn() {
        if (column == 0) {
            switch (componentType) {
                case ComponentType.TWO_PICTURE:   //两列nav
                    column = 2;
                    break;
                case ComponentType.FOUR_PICTURE:  //四列nav
                    column = 4;
                    break;
                case ComponentType.MULTI_PICTURE:  //3.5列nav
                    // The cast is needed because 3.5 is a double literal.
                    column = (float)3.5;
                    break;
                case ComponentType.THREE_PICTURE:  //三列nav
                    column = 3;
                    break;
                default:
                    column = 0;
                    break;
            }
        }
        return column;
    }

    public void setColumn(float column) {
        this.column = column;
    }

    /**
     * Leaves out maxMoney and the inherited PictureInfo fields. linkMore and anchor are printed
     * through their own toString, so nested components expand recursively.
     */
    @Override
    public String toString() {
        return "ComponentInfo{" +
                "componentType=" + componentType +
                ", componentTitle='" + componentTitle + '\'' +
                ", componentId='" + componentId + '\'' +
                ", titleInfo=" + titleInfo +
                ", linkMore=" + linkMore +
                ", images=" + images +
                ", isShowImageName=" + isShowImageName +
                ", anchor=" + anchor +
                ", column=" + column +
                ", applyNum='" + applyNum + '\'' +
                ", loanRate='" + loanRate + '\'' +
                ", amount='" + amount + '\'' +
                ", apply_url='" + apply_url + '\'' +
                '}';
    }
}
