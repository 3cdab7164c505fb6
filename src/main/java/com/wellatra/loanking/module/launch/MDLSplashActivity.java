/*
 * Splash entry screen: on create it either requests storage and phone-state permissions or
 * initialises the push SDK, records a deep-link URI, stores a default four-tab bottom navigation,
 * initialises sharing and BqsSdk, and starts a 2-second timer. When the timer's message 200
 * arrives, DelHandler opens the guide on first launch or after an upgrade, otherwise the main
 * screen, and then finishes the splash. The version-update callbacks restart that timer, except a
 * forced update, which exits the application. onDestroy drops pending messages and nulls the
 * handler so later startTimer calls post nothing.
 */
package com.wellatra.loanking.module.launch;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.daldetec.loan.PPDLoanAgent;
import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.net.bean.BaseResponse;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.bqs.BqsSdk;
import com.wellatra.loanking.database.GlobalSimpleDB;
import com.wellatra.loanking.entities.AppVersion;
import com.wellatra.loanking.entities.GetBottomTab;
import com.wellatra.loanking.entities.HomeBottomNav;
import com.wellatra.loanking.gtpush.GeTuiIntentService;
import com.wellatra.loanking.gtpush.GeTuiService;
import com.wellatra.loanking.httpClient.HomeRestUsage;
import com.wellatra.loanking.module.home.MDLMainActivity;
import com.wellatra.loanking.utils.AnalysisURLUtil;
import com.wellatra.loanking.utils.ChannelUtil;
import com.wellatra.loanking.utils.FileHelper;
import com.wellatra.loanking.utils.L;
import com.wellatra.loanking.utils.UpdateUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.utils.VKConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 启动界面
 */

public class MDLSplashActivity extends BaseActivity implements UpdateUtil.iRespCDDef, UpdateUtil.IRespCD0,
        UpdateUtil.IPosNormal, UpdateUtil.IPosMust {

    // 用于延时跳转
    private DelHandler handler;

    /**
     * Set only when the activity was started with ACTION_VIEW and a data URI; DelHandler reads it
     * when it picks the extras for the main screen.
     */
    private String uriString;

    /******************
     * 检查更新
     *********************/
    private final int REQ_ID_CHECK_VERSION = 1002;

    /**
     * Kept so that permission results with request codes other than REQUEST_PERMISSION can be
     * forwarded to it.
     */
    private BqsSdk bqsSdk;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_layout);
        // Permissions are requested before initData starts the timer that leaves this screen.
        initGeTuiService();
        initData();
        // Paired with onLaunchResume in onResume.
        PPDLoanAgent.getInstance().onLaunchCreate(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        PPDLoanAgent.getInstance().onLaunchResume(this);
    }

    private void initData() {
        ChannelUtil.setChannel(this);
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            // Only ACTION_VIEW intents contribute a URI; launcher starts leave uriString null.
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    uriString = uri.toString();
                }
            }
        }
        // For a URI with this scheme prefix, the smsLabel query value, if present, is stored on
        // the application instance.
        if (!Util.isEmpty(uriString) && uriString.startsWith("leledaiapp")) {
            Map<String, String> urlMap = AnalysisURLUtil.getUrlParam(uriString);
            if (urlMap.containsKey("smsLabel")) {
                String smsLabel = urlMap.get("smsLabel");
                VkerApplication.getInstance().setSmsLabel(smsLabel);
            }
        }
        FileHelper.create_default_file();
        // 用于延时操作
        handler = new DelHandler(this);
        // The built-in four-tab navigation is saved on every launch.
        HomeBottomNav homeBottomNav = getDefaultBottomNav();
        GlobalSimpleDB.saveHomeBottomNavData(this, homeBottomNav);
        GetBottomTab obj = new GetBottomTab();
        if (globalHolder.hasSignIn()) {
            obj.setWid(globalHolder.getUser().wid);
        }
        VkerApplication.getInstance().initShareSDK(getApplicationContext());
        bqsSdk = new BqsSdk();
        bqsSdk.init(this);
        // handler was created a few lines earlier, so this call queues the delayed message 200.
        startTimer();
    }

    private void initGeTuiService() {
        PackageManager pkgmanager = getPackageManager();
        // 是否已有写SD卡权限
        boolean sdCardWritePermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        // 是否已有读取手机状态权限
        boolean phoneSatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

        // && binds tighter than ||, so permissions are requested whenever phone-state access is
        // missing, or on API 23 and above when storage access is missing; otherwise push starts at
        // once.
        if (Build.VERSION.SDK_INT >= 23 && !sdCardWritePermission || !phoneSatePermission) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                    REQUEST_PERMISSION);
        } else {
            PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiService.class);
        }

        // The intent service is registered in both branches, even before the permission result
        // arrives.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);
    }

    // 延时2秒用于滞留显示效果
    private void startTimer() {
        // handler is null after onDestroy, so callbacks arriving late post nothing.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(200, 2000);
        }
    }

    /**
     * Sends the version request tagged REQ_ID_CHECK_VERSION; its reply is handled in refreshUI.
     */
    protected void checkVersionBase() {
        HomeRestUsage homeRestUsage = new HomeRestUsage();
        homeRestUsage.versionUpdate(this, REQ_ID_CHECK_VERSION, this.getIdentification());
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case REQ_ID_CHECK_VERSION:
                BaseResponse baseData = msg.getBaseResponse();
                if (baseData != null && baseData.getData() != null) {
                    // Unlike the guide screen, the data is turned into a string with toString
                    // before parsing.
                    String jsonData = baseData.getData().toString();
                    AppVersion appVersion = JSON.parseObject(jsonData, AppVersion.class);
                    if (appVersion != null) {
                        UpdateUtil updUtil = new UpdateUtil(this, appVersion, msg.getCode());
                        updUtil.iRespCDDef = this;
                        updUtil.iRespCD0 = this;
                        updUtil.iPosNormal = this;
                        updUtil.iPosMust = this;
                        updUtil.check();
                    } else {
                        startTimer();
                    }
                } else {
                    startTimer();
                }
                break;
            default:
                break;
        }
    }

    /**
     * @Description: 延时操作处理
     */
    private class DelHandler extends Handler {

        /**
         * Weak reference so the two-second delay does not keep a closed splash alive.
         */
        private WeakReference<MDLSplashActivity> mContext;

        public DelHandler(MDLSplashActivity mActivity) {
            mContext = new WeakReference<MDLSplashActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                // Example: SAVED_VERSION 5 with installed version code 6 makes bUpdateTip true and
                // sends the user to the guide, as does a set FIRST_LAUNCH flag.
                boolean bfirstTip = GlobalSimpleDB.getBoolean(mContext.get(), "FIRST_LAUNCH");
                boolean bUpdateTip = GlobalSimpleDB.getInt(mContext.get(), "SAVED_VERSION") < Util.getVersionCode(mContext
                        .get());
                if (bfirstTip || bUpdateTip) {
                    Intent intent = new Intent(mContext.get(), MDLGuideActivity.class);
                    mContext.get().startActivity(intent);
                } else {
                    String launchAdvertisement = GlobalSimpleDB.getString(mContext.get(), "LaunchAdvertisement"); //启动广告
                    // The uriStr extra is added when no launch advertisement is stored or a deep
                    // link exists; with an advertisement stored and no link, main opens without
                    // extras.
                    if (Util.isEmpty(launchAdvertisement) || !Util.isEmpty(uriString)) {
                        Intent it = new Intent(mContext.get(), MDLMainActivity.class);
                        it.putExtra("uriStr", uriString);
                        mContext.get().startActivity(it);
                    } else {
                        Intent it = new Intent(mContext.get(), MDLMainActivity.class);
                        mContext.get().startActivity(it);
                    }
                }
                // The splash always finishes after starting the next screen, so Back does not
                // return to it.
                mContext.get().finish();
            } else if (msg.what == 110) {
                mContext.get().startTimer();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the queued message 200 so that no navigation fires after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void executeDef() {
        startTimer();
    }

    @Override
    public void execute0() {
        startTimer();
    }

    @Override
    public void exePosNormal(String downloadURI) {
        startTimer();
    }

    @Override
    public void exePosMust(String downloadURI) {
        // Forced update: the application exits rather than continuing to the next screen.
        application.exit();
    }

    /**
     * 6.0需要的特权
     */
    private final int REQUEST_PERMISSION = 0x77;

    /**
     * Push is initialised whether or not the permissions were granted; a denial only logs a
     * warning. Other request codes go to the base class and then to BqsSdk.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Both results must be granted; their order matches the array passed to
            // requestPermissions.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiService.class);
            } else {
                L.e(getClass().getSimpleName(), "We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some "
                        + "functions will not work");
                PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiService.class);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (bqsSdk != null) {
                bqsSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * 获取默认底部菜单
     */

    private HomeBottomNav getDefaultBottomNav() {
        // These arrays are parallel: index i of each describes tab i, from left to right.
        String[] tabContain = {"MDLMain", "MDLSearch", "MDLMakeMoney", "MDLMine"};
        String[] title = {"首页","贷款搜索", "办信用卡", "我的"};
        String[] fontColor = {"#767676", "#767676", "#767676", "#767676"};
        String[] focusFontColor = {"#1969D8", "#1969D8", "#1969D8", "##1969D8"};
        String[] titleIconUrl = {
                "drawable://2130837917",
                "drawable://2130837921",
                "drawable://2130837915",
                "drawable://2130837919"
        };
        String[] focusTitleIconUrl = {
                "drawable://2130837918",
                "drawable://2130837922",
                "drawable://2130837916",
                "drawable://2130837920"
        };
        String[] priority = {"0", "1", "2", "3"};
        String[] log = {"0", "1", "2", "3"};
        HomeBottomNav homeBottomNav = new HomeBottomNav();
        List<HomeBottomNav> navList = new ArrayList<>();
        // The list is attached first and filled in place by the loop below.
        homeBottomNav.setNavList(navList);
        // Builds exactly four tabs; the third (index 2) also gets MDL_EARN_URL as its web URL.
        for (int i = 0; i < 4; i++) {
            HomeBottomNav navBar = new HomeBottomNav();
            navBar.setTabContain(tabContain[i]);
            navBar.setTitle(title[i]);
            navBar.setFontColor(fontColor[i]);
            navBar.setFocusFontColor(focusFontColor[i]);
            // Icon strings are trimmed before they are stored.
            navBar.setTitleIconUrl(titleIconUrl[i].trim());
            navBar.setFocusTitleIconUrl(focusTitleIconUrl[i].trim());
            navBar.setPriority(priority[i]);
            navBar.setLog(log[i]);
            // 第三个标签默认跳转网页
            if (i == 2)
                navBar.setWebUrl(VKConstants.MDL_EARN_URL);
            navList.add(navBar);
        }
        // Returns a wrapper whose navList holds the four tabs; its own tab fields stay unset.
        return homeBottomNav;
    }
}
