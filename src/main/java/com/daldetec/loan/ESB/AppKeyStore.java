package com.daldetec.loan.ESB;

import android.content.Context;

import com.daldetec.loan.AppContext;
import com.daldetec.maf.utils.CryptoUtils;
import com.daldetec.maf.utils.PrefsUtils;

/**
 * 存储App级的公私钥
 */
public class AppKeyStore {
    private static final AppKeyStore instance = new AppKeyStore();

    public static AppKeyStore getInstance() {
        return instance;
    }

    private AppKeyStore() {
    }


    private String channelId;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
        putEncrypted(AppContext.getContext(), "ae_chid", this.channelId);
    }


    private String appId;

    private String publicKey;
    private String signPrivateKey;


    public void save(String appId, String publicKey, String signPrivateKey) {
        this.appId = appId;
        this.publicKey = publicKey;
        this.signPrivateKey = signPrivateKey;

        Context ctx = AppContext.getContext();
        putEncrypted(ctx, "ae_aid", this.appId);
        putEncrypted(ctx, "ae_cpubk", this.publicKey);
        putEncrypted(ctx, "ae_sprik", this.signPrivateKey);
    }

    public String getChannelId() {
        if (channelId == null) {
            channelId = getDecrypted(AppContext.getContext(), "ae_chid");
        }
        return channelId;
    }

    public String getAppId() {
        if (appId == null) {
            appId = getDecrypted(AppContext.getContext(), "ae_aid");
        }
        return appId;
    }

    public String getPublicKey() {
        if (publicKey == null) {
            publicKey = getDecrypted(AppContext.getContext(), "ae_cpubk");
        }
        return publicKey;
    }

    public String getSignPrivateKey() {
        if (signPrivateKey == null) {
            signPrivateKey = getDecrypted(AppContext.getContext(), "ae_sprik");
        }
        return signPrivateKey;
    }

    private void putEncrypted(Context context, String key, String value) {
        try {
            PrefsUtils.putString(context, key, CryptoUtils.encrypt(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getDecrypted(Context context, String key) {
        String str = null;
        try {
            str = CryptoUtils.decrypt(PrefsUtils.getString(context, key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
