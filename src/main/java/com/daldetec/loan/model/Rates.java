package com.daldetec.loan.model;

/**
 * 借款期数与费率 (Rates / PayRates / QuickRates / QuickPayRates 的数组项)
 */
public class Rates {

    private int month;
    private String yearRate;
    private String handRate;
    private String payRate;
    private String payType;
    private String fenQiType;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getYearRate() {
        return yearRate;
    }

    public void setYearRate(String yearRate) {
        this.yearRate = yearRate;
    }

    public String getHandRate() {
        return handRate;
    }

    public void setHandRate(String handRate) {
        this.handRate = handRate;
    }

    public String getPayRate() {
        return payRate;
    }

    public void setPayRate(String payRate) {
        this.payRate = payRate;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getFenQiType() {
        return fenQiType;
    }

    public void setFenQiType(String fenQiType) {
        this.fenQiType = fenQiType;
    }
}
