package com.wellatra.loanking.utils;

import java.io.UnsupportedEncodingException;

/**
 * Base64 字符串解码
 */
public class Base64 {

    /**
     * 解码为 UTF-8 字符串，无法解码时返回 ""
     */
    public static String decode(String value) {
        if (Util.isEmpty(value)) {
            return "";
        }
        try {
            byte[] bytes = android.util.Base64.decode(value, android.util.Base64.DEFAULT);
            return new String(bytes, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return "";
        }
    }
}
