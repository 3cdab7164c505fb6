/*
 * A lazily created singleton that holds login session data in SharedPreferences through
 * PrefsUtils: tokens, openId, mobile numbers and encrypted profile values. The token, openId and
 * username also have in-memory copies. Getters check the cached copy first and fall back to
 * preferences, and savers write both. Values marked sensitive go through CryptoUtils. Its
 * exceptions are swallowed, so a failed save writes nothing and a failed read returns null.
 */
package com.daldetec.loan.ESB;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.daldetec.maf.utils.CryptoUtils;
import com.daldetec.maf.utils.PrefsUtils;

import java.util.UUID;

public class SessionStore {
    private static SessionStore instance;
    private String openId;
    private String token;
    private String username;

    /**
     * The synchronized second null check stops two threads that both saw null from each creating
     * an instance.
     */
    public static SessionStore getInstance() {
        if (instance == null) {
            synchronized (SessionStore.class) {
                if (instance == null) {
                    instance = new SessionStore();
                }
            }
        }
        return instance;
    }

    private SessionStore() {
    }

    public void saveMobile(Context context, String mobile) {
        try {
            // If encryption throws, nothing is written and the previous value stays.
            PrefsUtils.putString(context, "mobile", CryptoUtils.encrypt(mobile));
        } catch (Exception e) {
        }
    }

    public String getMobile(Context context) {
        // The stored value comes back still encrypted. The default is a new random UUID made on
        // every call and never saved.
        return PrefsUtils.getStringOrDefault(context, "mobile", UUID.randomUUID().toString());
    }

    public void savePassedMobile(Context context, String mobile) {
        try {
            PrefsUtils.putString(context, "passed_mobile", CryptoUtils.encrypt(mobile));
        } catch (Exception e) {

        }
    }

    public boolean matchesPassedMobile(Context context, String mobile) {
        boolean matched = false;
        try {
            // Encrypts the candidate and compares it with the stored ciphertext. Any exception
            // leaves the result false.
            matched = CryptoUtils.encrypt(mobile).equals(PrefsUtils.getString(context, "passed_mobile"));
        } catch (Exception e) {

        }
        return matched;
    }

    public String getPassedMobile(Context context) {
        return PrefsUtils.getString(context, "passed_mobile");
    }

    public String getOpenId(Context context) {
        String str = this.openId;
        // An empty cache makes every call read preferences again until a non-empty value turns up.
        if (TextUtils.isEmpty(str)) {
            str = PrefsUtils.getString(context, "openid");
            this.openId = str;
        }
        return str;
    }

    public String getToken(Context context) throws MissingTokenException {
        // The empty string written by clearSession counts as missing, so after a clear this
        // throws.
        if (TextUtils.isEmpty(token)) {
            this.token = PrefsUtils.getString(context, "token");
        }
        if (TextUtils.isEmpty(this.token)) {
            throw new MissingTokenException();
        }
        return this.token;
    }

    public boolean hasSession(Context context) {
        boolean z = false;
        try {
            // Both lookups must succeed for the result to be true. As a side effect, getToken also
            // fills the token cache.
            getToken(context);
            getRefreshToken(context);
            z = true;
        } catch (MissingTokenException e) {
        }
        return z;
    }

    public String getRefreshToken(Context context) throws MissingTokenException {
        // The refresh token is never cached, so each call reads preferences.
        String str = PrefsUtils.getString(context, "rt");
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        throw new MissingTokenException();
    }

    public synchronized SessionStore saveTokens(Context context, String token, String rt) {
        SharedPreferences.Editor edt = context.getSharedPreferences(PrefsUtils.PREFS_NAME, 0).edit();
        this.token = token;
        // Both tokens go in one synchronous commit. Returning this lets TokenResponseListener
        // chain saveOpenId.
        edt.putString("token", token).putString("rt", rt).commit();
        return this;
    }

    public synchronized SessionStore saveUsername(Context context, String username) {
        SharedPreferences.Editor edt = context.getSharedPreferences(PrefsUtils.PREFS_NAME, 0).edit();
        this.username = username;
        edt.putString("username", username).commit();
        return this;
    }

    public synchronized SessionStore saveOpenId(Context context, String openId) {
        this.openId = openId;
        PrefsUtils.putString(context, "openid", openId);
        return this;
    }

    public void clearSession(Context context) {
        // Only the token cache is reset here. Cached openId and username keep their old values
        // until clearCachedFields runs.
        this.token = null;
        PrefsUtils.putString(context, "token", "");
        PrefsUtils.putString(context, "rt", "");
        PrefsUtils.putString(context, "mobile", "");
        PrefsUtils.putString(context, "openid", "");
        PrefsUtils.putString(context, "username", "");
    }

    public void clearCachedFields(Context context) {
        this.username = null;
        this.token = null;
        this.openId = null;
    }

    public void saveNoSms(Context context, boolean flag) {
        PrefsUtils.putBoolean(context, "no_sms", flag);
    }

    public boolean isNoSms(Context context) {
        return PrefsUtils.getBoolean(context, "no_sms", false);
    }

    public static void saveUserInfo(Context context, String info, String urn) {
        try {
            // An empty value is stored as null instead of being encrypted.
            PrefsUtils.putString(context, "ui", TextUtils.isEmpty(info) ? null : CryptoUtils.encrypt(info));
            PrefsUtils.putString(context, "urn", TextUtils.isEmpty(urn) ? null : CryptoUtils.encrypt(urn));
        } catch (Exception e) {
        }
    }

    public static void saveEmail(Context context, String email) {
        try {
            PrefsUtils.putString(context, "em", TextUtils.isEmpty(email) ? null : CryptoUtils.encrypt(email));
        } catch (Exception e) {
        }
    }

    public static void saveUploadUrls(Context context, String u1, String u2) {
        try {
            if (TextUtils.isEmpty(u1) || TextUtils.isEmpty(u2) || !u1.matches("^(http|https)+://[^\\s]*(\\.png|\\.jpg)$") || !u2.matches("^(http|https)+://[^\\s]*(\\.png|\\.jpg)$")) {
                PrefsUtils.putString(context, "uppu", "");
                PrefsUtils.putString(context, "uphhu", "");
                return;
            }
            PrefsUtils.putString(context, "uppu", CryptoUtils.encrypt(u1));
            PrefsUtils.putString(context, "uphhu", CryptoUtils.encrypt(u2));
        } catch (Exception e) {
        }
    }

    public static String getSavedUserInfo(Context context) {
        try {
            return CryptoUtils.decrypt(PrefsUtils.getString(context, "ui"));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSavedUserInfoUrn(Context context) {
        try {
            return CryptoUtils.decrypt(PrefsUtils.getString(context, "urn"));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSavedEmail(Context context) {
        try {
            return CryptoUtils.decrypt(PrefsUtils.getString(context, "em"));
        } catch (Exception e) {
            return null;
        }
    }

    public static String[] getSavedUploadUrls(Context context) {
        try {
            // If either decryption throws, the result is null rather than a half-filled array.
            return new String[]{CryptoUtils.decrypt(PrefsUtils.getString(context, "uppu")), CryptoUtils.decrypt(PrefsUtils.getString(context, "uphhu"))};
        } catch (Exception e) {
            return null;
        }
    }

    public static void clearUploadUrls(Context context) {
        // The null arguments fail the emptiness check, so both stored URLs are set to empty
        // strings.
        saveUploadUrls(context, null, null);
    }
}
