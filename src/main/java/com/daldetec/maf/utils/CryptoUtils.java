package com.daldetec.maf.utils;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地存储数据的加解密（AES/CBC）。同一明文得到同一密文，可直接比较密文。
 */
public class CryptoUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String SEED = "com.daldetec.maf.storage";

    private static byte[] keyBytes() throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(SEED.getBytes(UTF8));
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = keyBytes();
        byte[] iv = new byte[16];
        System.arraycopy(key, 16, iv, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public static String encrypt(String plain) throws Exception {
        if (TextUtils.isEmpty(plain)) {
            return plain;
        }
        return Base64Utils.encode(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF8)));
    }

    public static String decrypt(String encrypted) throws Exception {
        if (TextUtils.isEmpty(encrypted)) {
            return encrypted;
        }
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64Utils.decode(encrypted)), UTF8);
    }

    /** 把 {@link #encrypt} 存下的密文还原成明文（如加密保存的手机号） */
    public static String encode(String encrypted) throws Exception {
        return decrypt(encrypted);
    }
}
