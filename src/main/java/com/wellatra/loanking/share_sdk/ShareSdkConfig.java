package com.wellatra.loanking.share_sdk;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

/**
 * ShareSDK初始化配置（按运行环境）
 */
public class ShareSdkConfig {

    private static ShareSdkConfig instance = null;

    private Context context = null;
    private String environment = null;
    private boolean inited = false;

    private ShareSdkConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ShareSdkConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ShareSdkConfig(context);
        }
        return instance;
    }

    /**
     * 设置运行环境，首次设置或环境变化时初始化ShareSDK
     */
    public synchronized void setEnvironment(String environment) {
        String env = environment == null ? "" : environment;
        if (!inited || !env.equals(this.environment)) {
            this.environment = env;
            ShareSDK.initSDK(context);
            inited = true;
        }
    }
}
