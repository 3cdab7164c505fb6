package com.daldetec.loan.model;

/**
 * 待还款记录 (GetRepaymentListing 的 Content 项)
 */
public class RepaymentEntity {

    public String listingId;
    public String loanId;
    /** 还款日 yyyy.MM.dd */
    public String repaymentDate;
    /** 第几期 */
    public int index;
    /** 总期数 */
    public int count;
    /** 距还款日天数, 小于 0 表示已逾期 */
    public int overdueDay;
    /** 本期应还金额 */
    public double repaymentMoney;
    /** 借款金额 */
    public double amount;

    public double getRepaymentMoney() {
        return repaymentMoney;
    }

    public double getAmount() {
        return amount;
    }
}
