package com.daldetec.loan.v3.ui;

import java.util.Locale;

/**
 * 金额格式化: 保留两位小数
 */
public class MoneyFormatter {

    public static String format(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    public static String formatAmount(double amount) {
        return format(amount);
    }
}
