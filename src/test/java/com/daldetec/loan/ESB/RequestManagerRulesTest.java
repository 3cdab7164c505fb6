package com.daldetec.loan.ESB;

import android.app.Application;

import com.daldetec.loan.PPDLoanAgent;
import com.daldetec.maf.utils.Base64Utils;
import com.daldetec.maf.utils.CryptoUtils;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import replacement.Servers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerRulesTest {

    private Servers servers;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        servers = Servers.start().pointApp();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 本地加密可还原; 请求按宿主 initConfig 的密钥签名、加密密码, 服务端收到的签名/密文可用对应密钥验证; 结果码读 Result 或 ResultCode */
    @Test
    public void requestsAreSignedAndEncryptedAsTheServerReadsThem() throws Exception {
        String stored = CryptoUtils.encrypt("13912345678");
        assertNotEquals("13912345678", stored);
        assertEquals("13912345678", CryptoUtils.decrypt(stored));

        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        PPDLoanAgent.getInstance().initConfig(app, "APP-9", Base64Utils.encode(pair.getPublic().getEncoded()), "sign-secret");
        Map<String, String> params = new HashMap<>();
        params.put("Mobile", "13912345678");
        params.put("Password", "pa55");
        params.put("UserId", "");
        params.put("ExtraInfo", "{\"k\":\"v\"}");
        int[] status = {Integer.MIN_VALUE, Integer.MIN_VALUE};
        RequestManager.getInstance().requestEncrypted(app, ApiUrls.getInstance().sendSmsAuthCode, params, (code, body) -> status[0] = code, null);
        Servers.waitFor(() -> status[0] != Integer.MIN_VALUE);
        assertEquals(-2001, status[0]);

        JsonObject body = servers.ppd.requests.get(0);
        Headers headers = servers.ppd.requestHeaders.get(0);
        assertEquals("-1", body.get("UserId").getAsString());
        assertEquals("v", body.getAsJsonObject("ExtraInfo").get("k").getAsString());
        String password = body.get("Password").getAsString();
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest("sign-secret".getBytes(StandardCharsets.UTF_8)), "AES"));
        assertEquals("pa55", new String(aes.doFinal(Base64Utils.decode(password)), StandardCharsets.UTF_8));

        assertEquals("APP-9", headers.getFirst("X-PPD-APPID"));
        String origin = "extrainfoSystem.Collections.Generic.Dictionary`2[System.String,System.String]mobile13912345678password" + password + "userid-1";
        assertArrayEquals(sha1(origin), rsaOpen(pair, headers.getFirst("X-PPD-SIGN")));
        assertArrayEquals(sha1("APP-9" + headers.getFirst("X-PPD-TIMESTAMP")), rsaOpen(pair, headers.getFirst("X-PPD-TIMESTAMP-SIGN")));

        RequestManager.getInstance().request(app, ApiUrls.getInstance().queryRegisterUserCount, new HashMap<>(), (code, b) -> status[1] = code);
        Servers.waitFor(() -> status[1] != Integer.MIN_VALUE);
        assertEquals(0, status[1]);
    }

    private static byte[] sha1(String s) throws Exception {
        return MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] rsaOpen(KeyPair pair, String sign) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        return rsa.doFinal(Base64Utils.decode(sign));
    }
}
