/*
 * Hosts the app's main tabbed screen. A tab view drives fragment switching inside one container:
 * each tab's fragment is created on its first visit, cached in a map keyed by tab name, then shown
 * while every other cached fragment is hidden. On creation the screen can show a tap-through guide
 * overlay and asks the server for a version check. On each resume it requests a daily sign-in
 * reward once per calendar date, and stores the date after a successful reply. Server replies
 * arrive in refreshUI by request id, and version results go to UpdateUtil, which reports back
 * through the four implemented callback interfaces.
 */
package com.wellatra.loanking.module.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.net.bean.BaseResponse;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.entities.AppVersion;
import com.wellatra.loanking.entities.request.ScoreConfigRequest;
import com.wellatra.loanking.httpClient.HomeRestUsage;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.home.fragment.EarnFragment;
import com.wellatra.loanking.module.home.fragment.ForunFragment;
import com.wellatra.loanking.module.home.fragment.HomeFragment;
import com.wellatra.loanking.module.home.fragment.HtmlFragment;
import com.wellatra.loanking.module.home.fragment.PersonFragment;
import com.wellatra.loanking.module.home.fragment.SearchFragment;
import com.wellatra.loanking.module.login.MDLLoginDialogActivity;
import com.wellatra.loanking.rn.BaseRNFragment;
import com.wellatra.loanking.utils.L;
import com.wellatra.loanking.utils.MessageReceiverUtil;
import com.wellatra.loanking.utils.NotificationUtil;
import com.wellatra.loanking.utils.ResultUtils;
import com.wellatra.loanking.utils.UpdateUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.IMdNewTabview;
import com.wellatra.loanking.webview.Model.Segue.BaseSegueParams;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 首页
 */
public class MDLMainActivity extends BaseActivity implements UpdateUtil.iRespCDDef, UpdateUtil.IRespCD0, UpdateUtil.IPosNormal, UpdateUtil.IPosMust {


    private IMdNewTabview tabview;
    private FrameLayout frameLayout;
    /**
     * Request id sent with the version-update call, so refreshUI can match the reply to it.
     */
    private final int REQ_ID_CHECK_VERSION = 1004;

    /**
     * Cache of created tab fragments keyed by tab name. A key mapped to null by clearH5Instance
     * makes get return null, so the next visit to that tab builds a new fragment.
     */
    private final HashMap<String, Fragment> mFragmentClassMap = new HashMap<>();
    private FragmentManager mFragmentManager = null;
    /**
     * Name of the tab clicked most recently; getCurrFragment uses it to route activity results.
     */
    private String currentTabContain = "";
    /**
     * Tab names whose fragments clearH5Instance removes. A name is added on each visit to MDLMine,
     * MDLMakeMoney or MDLBBS, and the set ignores repeats.
     */
    private Set<String> loginContains = new HashSet<>();
    private WeakReference<MDLMainActivity> mContext = new WeakReference<>(this);
    /**
     * Set from the launching intent's "first" extra; it decides whether the guide overlay starts
     * visible.
     */
    private boolean first;
    public boolean isFirst() {
        return first;
    }
    /**
     * Starts this screen with no extras, so first is false and no "uriStr" is processed.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MDLMainActivity.class);
        context.startActivity(intent);
    }


    /**
     * Guide images stepped through by taps on the overlay; guideIndex is the position of the image
     * on screen.
     */
    private int[] guideRes = new int[]{R.drawable.guide1, R.drawable.guide2, R.drawable.guide3,
            R.drawable.guide4, R.drawable.guide5, R.drawable.guide6};
    private int guideIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        // Reports an unread count of zero as the screen is created.
        MessageReceiverUtil.sendUnReadCumCountReceiver(MDLMainActivity.this, 0);

        tabview = (IMdNewTabview) findViewById(R.id.main_tabview);
        frameLayout = (FrameLayout) findViewById(R.id.main_container);
        mFragmentManager = getSupportFragmentManager();
        Util.saveVersionTag(this);

        // A launching intent may carry a "uriStr" extra, which is handed to ResultUtils for
        // processing.
        String uriString = getIntent().getStringExtra("uriStr");
        if (!Util.isEmpty(uriString)) {
            ResultUtils.processResult(this, uriString);
        }
        final ImageView guideIV = (ImageView) findViewById(R.id.aml_iv_guide);

        first = getIntent().getBooleanExtra("first",false);
        if (first) {//显示引导页
            guideIV.setVisibility(View.VISIBLE);
        } else {
            guideIV.setVisibility(View.GONE);
        }


        // Each tap moves to the next guide image. With six images, taps one to five show guide2
        // through guide6 (guideIndex 1 to 5), and the sixth tap finds 5 < 5 false and hides the
        // overlay.
        guideIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideIndex < guideRes.length - 1) {
                    guideIV.setImageResource(guideRes[++guideIndex]);
                } else {
                    guideIV.setVisibility(View.GONE);
                }
            }
        });

        // The version request is sent on every creation; its reply is handled in refreshUI under
        // REQ_ID_CHECK_VERSION.
        checkVersionBase();
        topRL = (RelativeLayout) findViewById(R.id.fh_rl_top);
        topTV = (TextView) findViewById(R.id.fh_tv_login_success);
        // Private preferences file holding, under key "time", the yyyy-MM-dd date of the last
        // successful daily sign-in. The format makes the check in onResume a per-calendar-day
        // comparison.
        spf = getSharedPreferences("login.txt",Context.MODE_PRIVATE);
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The handler is only assigned here, and startTimer posts nothing while it is null.
        handler = new DelHandler(this);
    }

    private RelativeLayout topRL;
    private TextView topTV;
    private SharedPreferences spf;
    private SimpleDateFormat sdf;


    private String uriString;

    /**
     * Switches tab from a string. A numeric value such as "2" or "2.0" is parsed as a double,
     * truncated to 2 and used as a priority, and any text that fails to parse is used as a tab
     * name. Empty input does nothing. A user who is not signed in is sent to the login dialog, but
     * the tab switch still goes ahead.
     */
    public void tabChange(String tabContain) {
        if (!Util.isEmpty(tabContain)) {
            if (!globalHolder.hasSignIn()) {
                MDLLoginDialogActivity.startActivity(this);
            }
            try {
                double index = Double.parseDouble(tabContain);
                tabview.goWithPriority((int) index);
            } catch (Exception e) {
                tabview.activeTabChange(tabContain);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is attached here and detached again in onDestroy.
        tabview.setOnTabChangeListener(mOnTabChangeListener);

    }

    protected void checkVersionBase() {
        HomeRestUsage mHomeRestUsage = new HomeRestUsage();
        mHomeRestUsage.versionUpdate(this, REQ_ID_CHECK_VERSION, getIdentification());
    }

    /**
     * On each click, picks a fragment class and logs a statistics page event. It then adds the
     * fragment if it is not cached and, in the same transaction, shows only the clicked tab's
     * fragment.
     */
    private IMdNewTabview.OnTabChangeListener mOnTabChangeListener = new IMdNewTabview.OnTabChangeListener() {

        @Override
        public void onTabClick(String currentContain, String lastTabContain,
                               Object object) {
            // Default class. "MDLHtml" and unknown names leave it unchanged, so without a click
            // object they get a HomeFragment.
            Class fragmentClass=HomeFragment.class;


            L.e("cur = " + currentContain + ", last = " + lastTabContain);
            currentTabContain = currentContain;
            switch (currentTabContain){
                case "MDLMain":
                    fragmentClass=HomeFragment.class;

                    IStatistics.getInstance(MDLMainActivity.this).
                            pageStatisticMainTab("home");
                    break;
                case "MDLSearch":

                    fragmentClass=SearchFragment.class;
                    IStatistics.getInstance(MDLMainActivity.this)
                            .pageStatisticMainTab("search");
                    break;
                case "MDLHtml":

                    break;
                case "MDLMine":
                    fragmentClass=PersonFragment.class;
                    loginContains.add("MDLMine");
                    IStatistics.getInstance(MDLMainActivity.this)
                            .pageStatisticMainTab("me");
                    break;

                case "MDLMakeMoney":
                    fragmentClass=EarnFragment.class;
                    loginContains.add("MDLMakeMoney");
                    IStatistics.getInstance(MDLMainActivity.this)
                            .pageStatisticMainTab("makemoney");
                    break;
                case "MDLBBS"://bbs
                    fragmentClass=ForunFragment.class;
                    loginContains.add("MDLBBS");
                    IStatistics.getInstance(MDLMainActivity.this)
                            .pageStatisticMainTab("bbs");
                    break;
            }

            FragmentTransaction ft = mFragmentManager.beginTransaction();


            Fragment fragment = mFragmentClassMap.get(currentContain);

            // Only uncached tabs are built. MDLHtml, MDLMakeMoney and MDLBBS pass the click
            // object, cast to String, as their argument when it is present. Every other case uses
            // the chosen class's no-argument constructor.
            if (fragment == null) {
                try {
                    if ("MDLHtml".equals(currentContain) && null != object) {
                        fragment = HtmlFragment.newInstance((String) object);
                    } else if (("MDLMakeMoney".equals(currentContain) && null !=
                            object)) {
                        fragment = EarnFragment.newInstance((String) object);
                    } else if (("MDLBBS".equals(currentContain) && null != object)) {
                        fragment = ForunFragment.newInstance((String) object);
                    } else {
                        fragment = (Fragment) fragmentClass
                                .newInstance();
                    }
                    // The fragment is cached before it is added. If instantiation throws, nothing
                    // is cached or added, and the error is only printed.
                    mFragmentClassMap.put(currentContain, fragment);

                    ft.add(R.id.main_container, fragment);
                } catch (InstantiationException | IllegalAccessException e) {

                    e.printStackTrace();
                }

            }

            // 隐藏其他fragment
            if (!Util.isEmpty(currentContain)) {
                // Walks every cached tab name and shows the current one while hiding the rest;
                // entries nulled by clearH5Instance are skipped.
                for (String tag : mFragmentClassMap.keySet()) {
                    fragment = mFragmentClassMap.get(tag);
                    if (fragment != null) {
                        if (currentTabContain.equals(tag)) {
                            ft.show(fragment);
                        } else {

                            ft.hide(fragment);
                        }
                    }
                }
            }

            // commitAllowingStateLoss lets the switch commit even after the activity's state has
            // been saved. executePendingTransactions then applies it immediately instead of on a
            // later pass of the main loop.
            ft.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        }
    };

    /**
     * Removes the fragments of tabs listed in loginContains and nulls their map entries, with one
     * committed transaction per tab, so each of those tabs is rebuilt on its next visit. The names
     * remain in loginContains.
     */
    public void clearH5Instance() {
        // 移除需要登录的标签页
        for (String tag : loginContains) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            Fragment fragment = mFragmentClassMap.get(tag);
            if (fragment != null) {
                ft.remove(fragment);
            }
            ft.commitAllowingStateLoss();
            mFragmentClassMap.put(tag, null);
        }
    }

    public void goToFirstTabPage() {
        tabview.goHomePage();
    }

    /**
     * Stores the segue for fragments to read through getSegue, then switches by its pid. An
     * integer string goes to goWithPriority and anything else is used as a tab name. Unlike
     * tabChange, "2.0" fails Integer.valueOf here and is treated as a name.
     */
    public void goTabWithPriority(BaseSegueParams segue) {
        this.segue = segue;
        try {
            int priority = Integer.valueOf(segue.getPid());
            tabview.goWithPriority(priority);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            tabview.activeTabChange(segue.getPid());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationUtil.cancelAll(this);
        // A missing date reads as "" and never equals today's formatted date, so the sign-in
        // request is sent. Until a successful reply stores the date, each resume sends it again.
        String time = spf.getString("time","");
        if (!time.equals(sdf.format(new Date()))){
            signInEveryDay();
        }

    }



    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops the tab view from calling into this activity after it is
        // destroyed.
        tabview.setOnTabChangeListener(null);
        // 释放图片缓存
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().destroy();
        }
        VkerApplication.clear();
        if (VkerApplication.getInstance().getReactNativeHost().hasInstance()){
            VkerApplication.getInstance().getReactNativeHost().getReactInstanceManager().destroy();
        }

    }
    private final static int REQ_DAYLY_LOGIN_INFO_ID = 1003;
    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId){
            case REQ_DAYLY_LOGIN_INFO_ID:
                // Parses the daily-login reply's data as JSON and shows its "msg" string in the
                // top banner. Saving today's date makes later resumes on the same day skip the
                // request.
                if (msg.getIsSuccess() && msg.getBaseResponse() != null) {
                    String msgStr = JSON.parseObject(msg.getBaseResponse().
                            getData().toString()).getString("msg");
                    topTV.setText(msgStr);
                    Date date = new Date();
                    spf.edit().putString("time",sdf.format(date)).apply();
                    showLoginSuccessView();
                }
                break;
            case REQ_ID_CHECK_VERSION:

                // The version reply's data is serialised back to JSON and bound to AppVersion.
                // With a version, UpdateUtil.check decides what to do and answers through the four
                // callbacks. With no response, no data or no version, startTimer runs directly.
                BaseResponse baseResp = msg.getBaseResponse();
                if (null != baseResp && null != baseResp.getData()) {
                    AppVersion ver = JSON.parseObject(JSON.toJSONString(baseResp.getData()),
                            AppVersion.class);

                    if (null != ver) {
                        UpdateUtil update = new UpdateUtil(this, ver, msg.getCode());
                        update.iRespCDDef = this;
                        update.iRespCD0 = this;
                        update.iPosNormal = this;
                        update.iPosMust = this;
                        update.check();
                    } else {
                        startTimer();
                    }
                }else{
                    startTimer();
                }
                break;
        }

    }

    /**
     * Returns null before any tab has been clicked, because currentTabContain starts as "", and
     * for a tab cleared by clearH5Instance.
     */
    private Fragment getCurrFragment() {
        return mFragmentClassMap.get(currentTabContain);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getCurrFragment();
        // Activity results are forwarded only to a current fragment that is a BaseRNFragment.
        if (null != fragment && fragment instanceof BaseRNFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);

        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing this screen; other keys
        // keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
        } else {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    public BaseSegueParams getSegue() {
        return segue;
    }

    public void setNullSegue() {
        this.segue = null;
    }

    /**
     * The default, zero-code and normal-update callbacks all continue through startTimer.
     */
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

    /**
     * The mandatory-update path exits the application rather than continuing.
     */
    @Override
    public void exePosMust(String downloadURI) {
        application.exit();
    }

    private DelHandler handler;

    /**
     * Holds the activity through a weak reference, so pending messages do not by themselves keep
     * it alive. A message with what 110 calls startTimer on the activity.
     */
    private class DelHandler extends Handler {

        private WeakReference<MDLMainActivity> mContext;

        public DelHandler(MDLMainActivity mActivity) {
            mContext = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 110) {
                mContext.get().startTimer();
            }
        }
    }

    /**
     * Queues an empty message with what 200 to be delivered after 2000 ms.
     */
    private void startTimer() {
        if (null != handler) {
            handler.sendEmptyMessageDelayed(200, 2000);
        }
    }

    /**
     * Builds the daily-login request with both code and module set to "DAYLY_LOGIN". Its reply is
     * handled under REQ_DAYLY_LOGIN_INFO_ID.
     */
    private void signInEveryDay(){
        ScoreConfigRequest scoreConfigRequest = new ScoreConfigRequest();
        scoreConfigRequest.setScore_cfg_code("DAYLY_LOGIN");
        scoreConfigRequest.setScore_cfg_module("DAYLY_LOGIN");
        HomeRestUsage mHomeRestUsage = new HomeRestUsage();
        mHomeRestUsage.daylyLogin(this,scoreConfigRequest,REQ_DAYLY_LOGIN_INFO_ID,getIdentification());
    }

    /**
     * Grows the banner height from 0 to 140 px over 500 ms, so a mid-animation value of 0.5 gives
     * 70 px. When the last frame reports exactly 1, the collapse is scheduled 2000 ms later
     * through the handler.
     */
    private void showLoginSuccessView(){
        int moveHeight = 140;
        final ViewGroup.LayoutParams layoutParams = topRL.getLayoutParams();

        final ValueAnimator va = ValueAnimator.ofFloat(0,1);
        va.setDuration(500);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                layoutParams.height = (int) (moveHeight * value);
                topRL.setLayoutParams(layoutParams);
                Log.e("onAnimationUpdate", "onAnimationUpdate: " + value );
                if (value == 1){
                    Log.e("value", "onAnimationUpdate: " + value);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("hideLoginSuccessView","test");
                            hideLoginSuccessView();}
                    },2000);
                }
            }
        });
        va.start();
        topRL.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors the show animation, shrinking the banner from 140 px to 0 over 500 ms. At value 0
     * the banner is set GONE, so the collapsed bar takes no layout space.
     */
    private void hideLoginSuccessView(){
        int moveHeight = 140;
        final ViewGroup.LayoutParams layoutParams = topRL.getLayoutParams();

        final ValueAnimator va = ValueAnimator.ofFloat(1,0);
        va.setDuration(500);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                layoutParams.height = (int) (moveHeight * value);
                topRL.setLayoutParams(layoutParams);
                if (value == 0){
                    topRL.setVisibility(View.GONE);
                }
            }
        });
        va.start();
    }
}
