package com.daldetec.loan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.daldetec.loan.ESB.AppKeyStore;
import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.v3.ui.InitActivity;

/**
 * 借款 SDK 入口
 */
public class PPDLoanAgent {
    private static final PPDLoanAgent instance = new PPDLoanAgent();

    public static PPDLoanAgent getInstance() {
        return instance;
    }

    private PPDLoanAgent() {
    }

    /** 在 Application.onCreate 中调用 */
    public void initApplication(Application application) {
        AppContext.init(application);
    }

    /** 设置应用 ID 与公私钥 */
    public void initConfig(Context context, String appId, String publicKey, String signPrivateKey) {
        if (AppContext.getContext() == null) {
            AppContext.init(context);
        }
        AppKeyStore.getInstance().save(appId, publicKey, signPrivateKey);
    }

    /** 宿主启动页创建 */
    public void onLaunchCreate(Activity activity) {
        AppContext.init(activity);
    }

    /** 宿主启动页恢复 */
    public void onLaunchResume(Activity activity) {
        if (AppContext.getContext() == null) {
            AppContext.init(activity);
        }
    }

    /** 进入借款流程 */
    public void initLaunch(Context context, String mobile) {
        AppContext.init(context);
        InitActivity.launch(context, mobile);
    }

    /** 宿主退出登录：清除 SDK 的登录信息与宿主传入的手机号 */
    public void logout(Context context) {
        SessionStore store = SessionStore.getInstance();
        store.clearSession(context);
        store.clearCachedFields(context);
        store.savePassedMobile(context, "");
    }
}
