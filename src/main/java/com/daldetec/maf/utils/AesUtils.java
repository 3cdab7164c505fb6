package com.daldetec.maf.utils;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口报文加密与签名
 */
public class AesUtils {

    /**
     * AES/ECB/PKCS5Padding 加密，密钥为 key 字符串的 MD5（128 位）
     */
    public static byte[] encrypt(byte[] data, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        return cipher.doFinal(data);
    }

    /**
     * 签名：数据的 SHA-1 摘要用 RSA 公钥（Base64 的 X.509 格式，可带 PEM 头尾）加密后 Base64 编码，
     * 服务端用私钥解出摘要比对。公钥格式不对时抛出异常。
     */
    public static String sign(byte[] data, String publicKey) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(data);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, toPublicKey(publicKey));
        return Base64Utils.encode(cipher.doFinal(digest));
    }

    private static PublicKey toPublicKey(String publicKey) throws Exception {
        String pem = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Utils.decode(pem)));
    }
}
