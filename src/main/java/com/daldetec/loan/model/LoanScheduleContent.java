package com.daldetec.loan.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 借款进度 (LoanSchedule 的 Content)
 */
public class LoanScheduleContent {

    public ProcessDetail processDetail = new ProcessDetail();
    /** 是否已绑卡 */
    @JSONField(name = "IsBindBankCard", alternateNames = {"BindBankCard", "isBindBankCard", "bindBankCard"})
    public boolean bindBankCard;
    /** 标的是否失败 */
    @JSONField(name = "IsFailListing", alternateNames = {"FailListing", "isFailListing", "failListing"})
    public boolean failListing;
    /** 审核进度百分比 */
    public int borrowProgress;

    public boolean isBindBankCard() {
        return bindBankCard;
    }

    public boolean isFailListing() {
        return failListing;
    }

    public int getBorrowProgress() {
        return borrowProgress;
    }

    public static class ProcessDetail {
        public int evaluateStatus;
        public int loanStatus;
        public int preAuditStatus;
        public int lastAuditStatus;
        public int callbackStatus;
        public String borrowAmount;
        public String months;
        public String lastListingId;

        public boolean hasLastListingId() {
            return !TextUtils.isEmpty(lastListingId) && !"0".equals(lastListingId);
        }
    }
}
