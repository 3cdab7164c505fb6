package com.daldetec.loan.v3.ui.compat;

import android.app.Activity;
import android.content.Intent;

import com.daldetec.loan.v3.ui.HybridWebClientActivity;

/**
 * 手机认证: 在 H5 容器中打开运营商认证页面, 完成后页面通过 Step.next 返回
 */
public class MobileAuthNavigator {

    public static final String MOBILE_AUTH_URL = "http://m.lender.example/act/sdk/mobile_auth.html";

    public static void open(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = HybridWebClientActivity.createIntent(activity, MOBILE_AUTH_URL);
        intent.putExtra(HybridWebClientActivity.EXTRA_TITLE, "手机认证");
        activity.startActivity(intent);
    }
}
