package com.daldetec.loan.model;

import com.daldetec.loan.v3.ui.LoanRecordActivity;

/**
 * 借款记录 (BorrowRecord 的 Content 项)
 * type: 0 审核中, 1 还款中, 2 逾期, 3 已还清, 4 失败
 */
public class RecordEntity implements LoanRecordActivity.LoanRecord {

    public int type;
    public String desc;
    public String repaymentDate;
    public String period;
    public String amount;
    public String status;

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getRepaymentDate() {
        return repaymentDate;
    }

    @Override
    public String getPeriod() {
        return period;
    }

    @Override
    public String getAmount() {
        return amount;
    }

    @Override
    public String getStatus() {
        return status;
    }
}
