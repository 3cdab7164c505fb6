package com.wellatra.loanking.utils;

import java.math.BigDecimal;

/**
 * 数值格式
 */
public class MathUtil {

    /**
     * 保留两位小数（四舍五入）
     */
    public static String with2DEC(String value) {
        BigDecimal decimal;
        try {
            decimal = new BigDecimal(Util.isEmpty(value) ? "0" : value.trim());
        } catch (NumberFormatException e) {
            decimal = BigDecimal.ZERO;
        }
        return decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
