/*
 * Holds one loan application record: product and application ids, display fields, principal, term
 * and payout time as strings, reward texts and a service phone. Four int status fields track
 * repayment, review, reminder setting and payout, and queryProduct links a PictureInfo entry.
 * Every member is a plain getter or setter with no validation.
 */
package com.wellatra.loanking.entities.model;

import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;

/**
 * 贷款申请
 */
public class LoanApplyInfo extends BaseObject {

    private String productId;
    private String applyId;
    /**
     * Kept separate from applyId; both are free-form strings with no format checks.
     */
    private String noticeId;
    private String productName;
    private String pictureUrl;
    /**
     * Principal, term and payout time are stored as strings, so callers must parse them before
     * doing math or comparisons.
     */
    private String amount;//借款本金
    private String deadline;//借款期限
    private String loanTime;//打款时间

    /**
     * Reward amounts are strings too and are passed through unchanged.
     */
    private String noticeReward;//下载点评奖励
    private String evaluateReward;//点评奖励
    private String servicePhone;

    /**
     * The status fields are plain ints with no constants defined here; each is 0 until set, so
     * callers decide which values mean yes.
     */
    private int repayStatus;//是否还款
    private int evaluationStatus;//是否点评
    private int remindSettingStatus;//是否还款提醒
    private int loanStatus;//是否放款
    /**
     * A single PictureInfo entry attached to the application; null until set.
     */
    private PictureInfo queryProduct;

    /** =================================================================
     * setter and getter
     * ================================================================*/

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public int getRepayStatus() {
        return repayStatus;
    }

    public void setRepayStatus(int repayStatus) {
        this.repayStatus = repayStatus;
    }

    public int getRemindSettingStatus() {
        return remindSettingStatus;
    }

    public void setRemindSettingStatus(int remindSettingStatus) {
        this.remindSettingStatus = remindSettingStatus;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getLoanTime() {
        return loanTime;
    }

    public void setLoanTime(String loanTime) {
        this.loanTime = loanTime;
    }

    public int getLoanStatus() {
        return loanStatus;
    }

    public void setLoanStatus(int loanStatus) {
        this.loanStatus = loanStatus;
    }

    public String getNoticeReward() {
        return noticeReward;
    }

    public void setNoticeReward(String noticeReward) {
        this.noticeReward = noticeReward;
    }

    public String getEvaluateReward() {
        return evaluateReward;
    }

    public void setEvaluateReward(String evaluateReward) {
        this.evaluateReward = evaluateReward;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public int getEvaluationStatus() {
        return evaluationStatus;
    }

    public void setEvaluationStatus(int evaluationStatus) {
        this.evaluationStatus = evaluationStatus;
    }

    public PictureInfo getQueryProduct() {
        return queryProduct;
    }

    public void setQueryProduct(PictureInfo queryProduct) {
        this.queryProduct = queryProduct;
    }
}
