package com.daldetec.loan.model;

/**
 * LoanSchedule 返回: Content + ResultMessage
 */
public class LoanScheduleResponse {

    public LoanScheduleContent content;
    public String resultMessage;
}
