/*
 * A Serializable holder for a day-withdraw-times-over flag string, read as a boolean through
 * isTure.
 */
package com.wellatra.loanking.entities.response;

import java.io.Serializable;

public class WithDrawValidateResponse implements Serializable{
    private String day_withdraw_times_over;

    public String getDay_withdraw_times_over() {
        return day_withdraw_times_over;
    }

    public void setDay_withdraw_times_over(String day_withdraw_times_over) {
        this.day_withdraw_times_over = day_withdraw_times_over;
    }

    /**
     * Only the exact string "0" yields false; null, "1", " 0" or any other value yields true.
     */
    public boolean isTure() {
        if ("0".equals(day_withdraw_times_over)) {
            return false;
        }
        return true;
    }
}
