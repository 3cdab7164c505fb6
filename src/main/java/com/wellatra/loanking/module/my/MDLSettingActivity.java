/*
 * Settings screen that opens the about-us and feedback screens, checks for a new app version and
 * logs the user out. Logout goes through a confirm dialog and then a server logout request. A
 * successful answer in refreshUI triggers the local sign-out and navigation to MDLMainActivity.
 * The version check sends a request, converts the answer into AppVersion and hands it to
 * UpdateUtil, with this activity registered as all four of its callbacks.
 */
package com.wellatra.loanking.module.my;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.daldetec.loan.PPDLoanAgent;
import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.net.bean.BaseResponse;
import com.wellatra.library.groups.network.net.httpclient.httputil.HttpUtil;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.entities.AppVersion;
import com.wellatra.loanking.httpClient.HomeRestUsage;
import com.wellatra.loanking.httpClient.UserRestUsage;
import com.wellatra.loanking.module.home.MDLMainActivity;
import com.wellatra.loanking.utils.ToastUtil;
import com.wellatra.loanking.utils.UpdateUtil;
import com.wellatra.loanking.utils.VKConstants;
import com.wellatra.loanking.view.ThemeDialog;

/**
 * 设置
 */
public class MDLSettingActivity extends BaseActivity implements UpdateUtil.iRespCDDef ,
        UpdateUtil.IRespCD0,UpdateUtil.IPosNormal,UpdateUtil.IPosMust
{

    private final int REQ_LOGIN_OUT_ID = 1001;

    //版本检测接口 
    private final int REQ_ID_CHECK_VERSION = 1002;

    private ThemeDialog dialog;
    private UserRestUsage userRestUsage;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MDLSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_settings_layout;
    }

    @Override
    public void initUI() {
        super.initUI();
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);

        topTitle.setText(getString(R.string.setting));
        Drawable leftBitmap = getResources().getDrawable(R.drawable.app_images_operator_btn_back);
        // Bounds must be set because setCompoundDrawables draws nothing without them, unlike the
        // intrinsic-bounds variant. Here the arrow is fixed at 40 by 40 pixels.
        leftBitmap.setBounds(0, 0, 40, 40);
        topLeft.setCompoundDrawables(leftBitmap, null, null, null);
        topLeft.setCompoundDrawablePadding(5);
        topLeft.setText(R.string.fanhui);

        findViewById(R.id.aboutus_layout).setOnClickListener(this);
        findViewById(R.id.update_layout).setOnClickListener(this);
        findViewById(R.id.login_out_btn).setOnClickListener(this);
        findViewById(R.id.feedback_layout).setOnClickListener(this);
        topLeft.setOnClickListener(this);

        userRestUsage = new UserRestUsage();
        // One dialog instance is created up front and reused for every logout confirmation.
        dialog = new ThemeDialog(this);
    }

    private void loginOut() {
        showProgressDialog();
        userRestUsage.logout(this, REQ_LOGIN_OUT_ID, getIdentification());
        // The stored "time" value is blanked as soon as the request is sent, before the server
        // answers and whatever that answer is.
        SharedPreferences spf = getSharedPreferences("login.txt", MODE_PRIVATE);
        spf.edit().putString("time","").apply();
    }

    /**
     * 版本升级
     */
    protected void checkVersionBase() {
        showProgressDialog();

        new HomeRestUsage().versionUpdate(this,REQ_ID_CHECK_VERSION, getIdentification());

    }


    /**
     * Local sign-out, run only after the server confirms the logout. It logs out of PPDLoanAgent,
     * signs out the global holder, clears the login and calls clearH5Fragment, then ends the forum
     * session and finally navigates to the main screen.
     */
    private void logOutRelease() {
        PPDLoanAgent.getInstance().logout(this);

        GlobalHolder.getHolder().SingOut();
        VkerApplication.getInstance().setLogin(null);
        VkerApplication.getInstance().clearH5Fragment();
        bbsLogout();
        VkerApplication.getInstance().gotoSpecifidActivity(MDLMainActivity.class,"MDLMain");
    }

    private void bbsLogout(){
        // Exceptions are caught so a failing forum logout cannot stop the navigation that follows
        // it in logOutRelease.
        try {
            HttpUtil.getInstance().get(VKConstants.MDL_FORUN_LOGOUT_URL,null);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        dismissProgressDialog();
        switch (taskId) {
            case REQ_LOGIN_OUT_ID:
                if (msg.getIsSuccess()) {
                    // A failed logout leaves the local login state untouched; only the progress
                    // dialog is closed.
                    logOutRelease();
                }

                dismissProgressDialog();

                break;
            case REQ_ID_CHECK_VERSION:

                BaseResponse baseResponse = msg.getBaseResponse();

                if (baseResponse != null) {
                    // getData is written to JSON and parsed back, so whatever object the response
                    // holds is turned into an AppVersion.
                    AppVersion ver = JSON.parseObject(JSON.toJSONString(baseResponse.getData()), AppVersion.class);

                    if (ver != null) {

                        // UpdateUtil receives the response code along with the version. The four
                        // callbacks are assigned before check() so they are in place when it runs.
                        UpdateUtil util = new UpdateUtil(this,ver,msg.getCode());


                        util.iRespCDDef = this;
                        util.iRespCD0 = this;
                        util.iPosNormal = this;

                        util.iPosMust = this;

                        util.check();

                    }

                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.aboutus_layout://关于我们
                MDLAboutUsActivity.startActivity(this);
                break;

            case R.id.common_toplayout_left://返回上一页
                finish();
                break;

            case R.id.update_layout://版本更新
                  checkVersionBase();
                break;

            case R.id.feedback_layout://意见反馈
                MDLFeedBackActivity.startActivity(this);
                break;

            case R.id.login_out_btn://退出登录
                dialog.show(null, "你确定要退出登录？", "确定", "取消", new ThemeDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        // loginOut runs only when the dialog reports BUTTON_NEGATIVE; any other
                        // value does nothing here.
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                loginOut();
                                break;
                        }
                    }
                });
                break;
        }
    }


    @Override
    public void executeDef()
    {

    }

    /**
     * Shows a centred toast saying the current version is already the latest.
     */
    @Override
    public void execute0()
    {
        ToastUtil.showCenter(this, "当前版本已是最新！");
    }


    @Override
    public void exePosNormal(String url)
    {

    }

    @Override
    public void exePosMust(String url)
    {

    }
}
