/*
 * Holds income summary data as strings: a total amount, paired first and second customer and
 * income values, and a list of income entries reused from PictureInfo.
 */
package com.wellatra.loanking.entities.model;

import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;

import java.util.List;

/**
 * 收入
 */
public class IncomeInfo extends BaseObject {

    /**
     * Kept as a string, so any arithmetic on it needs parsing by the caller.
     */
    private String totalAmount;
    private String firstCustomer;
    private String secondCustomer;
    private String firstIncome;
    private String secondIncome;
    /**
     * Entries reuse PictureInfo rather than a dedicated type; the list is null until set.
     */
    private List<PictureInfo> incomeList;

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getFirstCustomer() {
        return firstCustomer;
    }

    public void setFirstCustomer(String firstCustomer) {
        this.firstCustomer = firstCustomer;
    }

    public String getSecondCustomer() {
        return secondCustomer;
    }

    public void setSecondCustomer(String secondCustomer) {
        this.secondCustomer = secondCustomer;
    }

    public String getFirstIncome() {
        return firstIncome;
    }

    public void setFirstIncome(String firstIncome) {
        this.firstIncome = firstIncome;
    }

    public String getSecondIncome() {
        return secondIncome;
    }

    public void setSecondIncome(String secondIncome) {
        this.secondIncome = secondIncome;
    }

    public List<PictureInfo> getIncomeList() {
        return incomeList;
    }

    public void setIncomeList(List<PictureInfo> incomeList) {
        this.incomeList = incomeList;
    }
}
