package com.daldetec.maf.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 存储用的编码与摘要
 */
public class StorageUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** 字符串编码（Base64，UTF-8），用于存储键名与包名比对 */
    public static String encode(String src) {
        return Base64Utils.encode(String.valueOf(src).getBytes(UTF8));
    }

    /** MD5 摘要（32 位小写十六进制） */
    public static String hash(String src) {
        return digest(src);
    }

    /** MD5 摘要（32 位小写十六进制），用于上传签名 */
    public static String digest(String src) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(String.valueOf(src).getBytes(UTF8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
