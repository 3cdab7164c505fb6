/*
 * A response bean that groups FormInfo entries into five separate lists, such as customer, career,
 * recommendation and asset info. Each list is stored and returned by reference. Any list left
 * unset reads as null rather than empty, so callers should check before iterating.
 */
package com.wellatra.loanking.entities.response;

import com.wellatra.loanking.entities.model.FormInfo;

import java.util.List;

public class FormInfoResponse extends BaseResponse {
    /**
     * Kept apart from the grouped lists below; nothing in this class merges or copies between
     * them.
     */
    private List<FormInfo> appDataList;
    private List<FormInfo> cust_info;//基础信息
    private List<FormInfo> career_info;//工作信息
    private List<FormInfo> recommendationInfo;//推荐人信息
    private List<FormInfo> asset_info;

    public List<FormInfo> getRecommendationInfo() {
        return recommendationInfo;
    }

    public void setRecommendationInfo(List<FormInfo> recommendationInfo) {
        this.recommendationInfo = recommendationInfo;
    }

    public List<FormInfo> getAppDataList() {
        return appDataList;
    }

    public void setAppDataList(List<FormInfo> appDataList) {
        this.appDataList = appDataList;
    }

    public List<FormInfo> getCust_info() {
        return cust_info;
    }

    public void setCust_info(List<FormInfo> cust_info) {
        this.cust_info = cust_info;
    }

    public List<FormInfo> getCareer_info() {
        return career_info;
    }

    public void setCareer_info(List<FormInfo> career_info) {
        this.career_info = career_info;
    }

    public List<FormInfo> getAsset_info() {
        return asset_info;
    }

    public void setAsset_info(List<FormInfo> asset_info) {
        this.asset_info = asset_info;
    }

}
