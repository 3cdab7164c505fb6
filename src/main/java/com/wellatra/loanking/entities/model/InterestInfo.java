/*
 * Groups a product's loan rate parameters: amount, repayment and rate blocks as PictureInfo, a
 * repayment method label and code, and data for the linkage call, which is a popup type, a
 * calculator form list and a popup choice list.
 */
package com.wellatra.loanking.entities.model;

import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;

import java.util.List;

/**
 * 贷款利率参数
 */
public class InterestInfo extends BaseObject {

    private PictureInfo loadnInfo;    //借款额度
    private PictureInfo paymentInfo;  //还款方式
    private PictureInfo rateInfo;     //利率

    /*还款方式*/
    private String payType;            //还款方式，如：等额本息
    /**
     * Numeric code kept alongside the text label in payType; the two are set separately, and
     * nothing here keeps them consistent.
     */
    private int repayType;            //还款类型

    /*联动接口使用*/
    private int linkageType;          //提示错误信息弹窗类型
    /**
     * Holds FormInfo items, so each entry carries its own required, reload and keyboard codes.
     */
    private List<FormInfo> cacluateList; //试算表单
    /**
     * Choices reuse PictureInfo; null until set.
     */
    private List<PictureInfo> linkageList;    //弹窗选择列表

    /*getter and setter*/

    public int getRepayType() {
        return repayType;
    }

    public void setRepayType(int repayType) {
        this.repayType = repayType;
    }

    public int getLinkageType() {
        return linkageType;
    }

    public void setLinkageType(int linkageType) {
        this.linkageType = linkageType;
    }

    public List<PictureInfo> getLinkageList() {
        return linkageList;
    }

    public void setLinkageList(List<PictureInfo> linkageList) {
        this.linkageList = linkageList;
    }

    public List<FormInfo> getCacluateList() {
        return cacluateList;
    }

    public void setCacluateList(List<FormInfo> cacluateList) {
        this.cacluateList = cacluateList;
    }

    public PictureInfo getRateInfo() {
        return rateInfo;
    }

    public void setRateInfo(PictureInfo rateInfo) {
        this.rateInfo = rateInfo;
    }

    public PictureInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PictureInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public PictureInfo getLoadnInfo() {
        return loadnInfo;
    }

    public void setLoadnInfo(PictureInfo loadnInfo) {
        this.loadnInfo = loadnInfo;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
