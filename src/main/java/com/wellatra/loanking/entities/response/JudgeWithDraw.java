/*
 * A withdrawal settings bean on BaseEntities. It holds the card info, two tip texts, daily and
 * per-time limits as strings, and a rate as a double.
 */
package com.wellatra.loanking.entities.response;

import com.wellatra.loanking.entities.BaseEntities;
import com.wellatra.loanking.entities.model.PictureInfo;

public class JudgeWithDraw extends BaseEntities {
    private PictureInfo cardInfo;//提现银行卡信息
    private String bottomTip;//底部提示
    private String cashTip;//提现提示
    /**
     * The limits are text, so comparing one against an entered amount needs parsing first. This
     * class does no parsing, and a null or non-numeric value is passed through as is.
     */
    private String perMaxWithdrawAmount;//当天最大提现
    private String thisMaxWithdrawAmount;//当次最大提现
    private String perMinWithdrawAmount;//当次最小提现
    /**
     * This is a primitive double, so an unset rate reads as 0.0. Being floating point, it also
     * cannot hold most decimal fractions exactly.
     */
    private double withdrawRate;
    public double getWithdrawRate() {
        return withdrawRate;
    }

    public void setWithdrawRate(double withdrawRate) {
        this.withdrawRate = withdrawRate;
    }

    public String getPerMaxWithdrawAmount() {
        return perMaxWithdrawAmount;
    }

    public void setPerMaxWithdrawAmount(String perMaxWithdrawAmount) {
        this.perMaxWithdrawAmount = perMaxWithdrawAmount;
    }

    public String getThisMaxWithdrawAmount() {
        return thisMaxWithdrawAmount;
    }

    public void setThisMaxWithdrawAmount(String thisMaxWithdrawAmount) {
        this.thisMaxWithdrawAmount = thisMaxWithdrawAmount;
    }

    public String getPerMinWithdrawAmount() {
        return perMinWithdrawAmount;
    }

    public void setPerMinWithdrawAmount(String perMinWithdrawAmount) {
        this.perMinWithdrawAmount = perMinWithdrawAmount;
    }

    public String getBottomTip() {
        return bottomTip;
    }

    public void setBottomTip(String bottomTip) {
        this.bottomTip = bottomTip;
    }

    public String getCashTip() {
        return cashTip;
    }

    public void setCashTip(String cashTip) {
        this.cashTip = cashTip;
    }

    public PictureInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(PictureInfo cardInfo) {
        this.cardInfo = cardInfo;
    }
}
