package com.wellatra.loanking.entities.model;

/**
 * 还款提醒
 */
public class LoanNoticeInfo extends PictureInfo {

    private String applyId;
    private String noticeId;
    private int status;   // 0 未开启

    public String getApplyId() {
        return applyId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public int getStatus() {
        return status;
    }
}
