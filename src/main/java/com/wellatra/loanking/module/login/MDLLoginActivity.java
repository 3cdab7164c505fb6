/*
 * Runs the SMS-code login screen: the user types a phone number and a code, the server is asked
 * first for the code and then for the login, and each reply comes back through refreshUI keyed by
 * the request id given to UserRestUsage. The two text watchers keep phoneNum and validNum current
 * with spaces removed, and they enable the commit button only when both are non-empty. A send-code
 * failure carrying code 1500200 opens a web dialog whose result is used to resend the code. On a
 * successful login the user data is saved and the screen finishes.
 */
package com.wellatra.loanking.module.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bqs.risk.df.android.BqsDF;
import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.net.bean.BaseResponse;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.AccountBaseActivity;
import com.wellatra.loanking.entities.SendCodeResponse;
import com.wellatra.loanking.entities.UserInfo;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.entities.request.LoginRequest;
import com.wellatra.loanking.entities.request.SendSMSLoginRequest;
import com.wellatra.loanking.httpClient.UserRestUsage;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.utils.ToastUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.utils.VKConstants;
import com.wellatra.loanking.utils.WebViewDialog;
import com.wellatra.loanking.view.ClearEditTextView;
import com.wellatra.loanking.webview.BaseWebViewActivity;
import com.wellatra.loanking.webview.View.MdAppWebView;

/**
 * @desc: 登录登录界面
 */
public class MDLLoginActivity extends AccountBaseActivity {

    /**
     * Phone number as typed with all spaces removed. It is written by the phone text watcher and
     * read by the send-code and login requests, and it is protected so the dialog subclass can
     * fill it from its own views.
     */
    protected String phoneNum;

    protected String validNum;
    private Button backBtn;
    private TextView commitTv;
    private TextView userProTv;
    private TextView titleView;
    private TextView sendCodeTv;
    private WebViewDialog webViewDialog;

    private ClearEditTextView phoneEdit;
    private ClearEditTextView codeEdit;
    protected TextView login_app_tv;
    protected TextView login_app_tv2;

    private UserRestUsage userRestUsage;
    /**
     * Task ids passed to UserRestUsage and switched on in refreshUI to route each reply, so they
     * must stay distinct. The resend request reuses REQUEST_SEND_CODE, so its reply takes the same
     * path as the first send.
     */
    public final int REQUEST_SEND_CODE = 1000;
    public final int REQUEST_TIPS_CODE = 1002;
    public final int REQUEST_POST_LOGIN = 1001;

    public static void startMdLoginActivity(final Context context) {
        Intent intent = new Intent(context, MDLLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login_layout;
    }

    @Override
    public void initUI() {
        backBtn = (Button) findViewById(R.id.backBtn);
        commitTv = (TextView) findViewById(R.id.login_commit);
        userProTv = (TextView) findViewById(R.id.login_agreement);
        sendCodeTv = (TextView) findViewById(R.id.get_valid_sms);
        phoneEdit = (ClearEditTextView) findViewById(R.id.login_phone);
        codeEdit = (ClearEditTextView) findViewById(R.id.valid_number);
        titleView = (TextView) findViewById(R.id.titleTxtView);
        login_app_tv = (TextView) findViewById(R.id.login_app_tv);
        login_app_tv2 = (TextView) findViewById(R.id.login_app_tv2);
        titleView.setText(getString(R.string.denglu));
        backBtn.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        userProTv.setOnClickListener(this);
        sendCodeTv.setOnClickListener(this);

        // Must run before any click can reach getValidSms or checkLogin, because the request
        // methods those call use userRestUsage.
        initRestUsage();

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped, so "138 0000 0000" is stored as "13800000000" before
                // validation. The button state tests both fields because either watcher may fire
                // last.
                phoneNum = s.toString().replace(" ", "");
                if (Util.isEmpty(phoneNum) || Util.isEmpty(validNum)) {
                    commitTv.setEnabled(false);
                } else {
                    commitTv.setEnabled(true);
                }
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validNum = s.toString().replace(" ", "");
                if (Util.isEmpty(s.toString()) || Util.isEmpty(phoneNum)) {
                    commitTv.setEnabled(false);
                } else {
                    commitTv.setEnabled(true);
                }
            }
        });
    }

    /**
     * Also sends the tip request, so each subclass that calls this from initUI loads the tip texts
     * once at start-up.
     */
    protected void initRestUsage() {
        userRestUsage = new UserRestUsage();
        requestTip();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.get_valid_sms:
                // The tap is recorded under the application's current page name before the code
                // request is validated and sent.
                IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(),"code");
                getValidSms();
                break;
            case R.id.login_commit:
                checkLogin();
                IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(),"login");
                break;
            case R.id.login_agreement:
                BaseWebViewActivity.startActivity(MDLLoginActivity.this, VKConstants.MDL_USER_AGREEMENT_URL, "", 0);
                IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(),"statement");
                break;
            case R.id.backBtn:
                finish();
                break;
        }
    }

    /**
     * 检测登录
     */
    protected void checkLogin() {
        // Checks run in order and stop at the first failure: an empty number returns without a
        // message, while an invalid number or an empty code shows a toast. Only when all checks
        // pass is the progress dialog shown, and refreshUI dismisses it when the reply arrives.
        if (Util.isEmpty(phoneNum)) {
            return;
        } else {
            if (!Util.isValidPhone(phoneNum)) {
                ToastUtil.showCenter(this, getString(R.string.qingshuru11weizhengqudeshoujihaoma));
                return;
            } else {
                if (Util.isEmpty(validNum)) {
                    ToastUtil.showCenter(this, getString(R.string.yanzhengmabunengweikong));
                    return;
                }
                showProgressDialog();
                requestLogin();
            }
        }
    }

    /**
     * 获取验证码
     */
    protected void getValidSms() {
        // canCount comes from the base class. When it returns false, no request is sent and only a
        // toast is shown.
        if (canCount()) {
            if (Util.isEmpty(phoneNum)) {
                ToastUtil.showCenter(this, getString(R.string.shoujihaobunengweikong));
                return;
            } else {
                if (!Util.isValidPhone(phoneNum)) {
                    ToastUtil.showCenter(this, getString(R.string.qingshuru11weizhengqudeshoujihaoma));
                    return;
                }
                showProgressDialog();
                requestSms();
            }
        } else {
            ToastUtil.showCenter(this, getString(R.string.duanshijianneiwufaduocifasong));
        }
    }

    private void requestSms() {
        SendSMSLoginRequest request = new SendSMSLoginRequest();
        request.setPhoneNumber(phoneNum);
        // The country code is a fixed "0086" in the send, resend and login requests alike.
        request.setCountryCode("0086");
        userRestUsage.sendLoginSmsCode(REQUEST_SEND_CODE, getIdentification(), this, request);
    }

    private void requestTip() {
        SendSMSLoginRequest request = new SendSMSLoginRequest();
        // An empty request is sent; the reply carries a PictureInfo whose title and subtitle fill
        // the two tip views.
        userRestUsage.getLoginTip(REQUEST_TIPS_CODE, getIdentification(), this, request);
    }

    /**
     * Repeats the send-code request with the pass code returned by the web dialog added. The reply
     * comes back as REQUEST_SEND_CODE, so another 1500200 failure opens the dialog again.
     */
    private void requestSmsAgain(String passCode) {
        SendSMSLoginRequest request = new SendSMSLoginRequest();
        request.setPhoneNumber(phoneNum);
        request.setCountryCode("0086");
        request.setPassCode(passCode);
        userRestUsage.sendLoginSmsAgain(REQUEST_SEND_CODE, getIdentification(), this, request);
    }

    protected void requestLogin() {
        LoginRequest request = new LoginRequest();
        request.setCountryCode("0086");
        // The token may be null when getTokenKey caught an exception; the request is still sent.
        request.setBqsToken(getTokenKey());
        request.setPhoneNumber(phoneNum);
        request.setValidateCode(validNum);
        userRestUsage.sendLogin(REQUEST_POST_LOGIN, getIdentification(), this, request);
    }

    /**
     * Returns null instead of throwing when BqsDF.getTokenKey fails, so the token lookup never
     * stops a login attempt.
     */
    public String getTokenKey() {
        String token = null;
        try {
            token = BqsDF.getTokenKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    protected void showValidCodeDialog(String url) {
        // The dialog and its listener are created once and reused; later calls only load the new
        // URL and show the dialog again. A non-empty result from the page triggers a resend with
        // that result as pass code, and the dialog is dismissed either way.
        if (webViewDialog == null) {
            webViewDialog = new WebViewDialog(this);
            webViewDialog.getWebView().setOnWebListener(new MdAppWebView.OnWebListener() {
                @Override
                public void onWebCallback(String result) {
                    if (!Util.isEmpty(result)) {
                        requestSmsAgain(result);
                    }
                    webViewDialog.dismiss();
                }
            });
        }
        webViewDialog.getWebView().loadUrl(url);
        webViewDialog.show();

    }

    @Override
    public void refreshUI(int taskType, MSG msg) {
        switch (taskType) {
            case REQUEST_SEND_CODE:
                if (msg.getIsSuccess()) {
                    countDown(sendCodeTv);
                    ToastUtil.showCenter(this, getString(R.string.yanzhenmayijfasong));
                } else {
                    BaseResponse baseResponse = msg.getBaseResponse();
                    // Only a failure whose code is the string 1500200 and whose data is a
                    // SendCodeResponse opens the web dialog; any other failure shows nothing here.
                    if ("1500200".equals(msg.getCode())) {
                        if (baseResponse != null) {
                            SendCodeResponse callBack = (SendCodeResponse) baseResponse.getData();
                            if (callBack != null) {
                                showValidCodeDialog(callBack.getUrl());
                            }
                        }
                    }
                }
                break;
            case REQUEST_POST_LOGIN:
                BaseResponse baseResponse = msg.getBaseResponse();
                if (msg.getIsSuccess() && baseResponse != null) {
                    // The reply data is cast to UserInfo and handed to saveLogin before finishing.
                    // Finishing returns to the caller, for example CheckLoginTool, which checks
                    // the sign-in state again on resume.
                    saveLogin((UserInfo) baseResponse.getData());
                    finish();
                } else {
                    // Numeric code 1500002 gets a fixed toast. Other failures show the server's
                    // toast text only when the message and its toast are both present.
                    if (baseResponse != null && 1500002 == baseResponse.getCode()) {
                        ToastUtil.showCenter(this, "验证码错误");
                    } else {
                        if (baseResponse != null) {
                            if (baseResponse.getMessage() != null)
                                if (!Util.isEmpty(baseResponse.getMessage().getToast())) {
                                    ToastUtil.showCenter(this, baseResponse.getMessage().getToast());
                                }
                        }
                    }
                }
                break;
            case REQUEST_TIPS_CODE:
                BaseResponse response = msg.getBaseResponse();
                // An empty title or subtitle hides its view, and a failed reply leaves both views
                // as they were. The texts are parsed as HTML, so markup in them is rendered.
                if (msg.getIsSuccess() && response != null && response.getData() != null){
                    PictureInfo info= (PictureInfo) response.getData();
                    if (!Util.isEmpty(info.getTitle())){
                        login_app_tv.setText(Html.fromHtml(info.getTitle()));
                        login_app_tv.setVisibility(View.VISIBLE);
                    }else{
                        login_app_tv.setVisibility(View.GONE);
                    }
                    if (!Util.isEmpty(info.getSubtitle())){
                        login_app_tv2.setText(Html.fromHtml(info.getSubtitle()));
                        login_app_tv2.setVisibility(View.VISIBLE);
                    }else{
                        login_app_tv2.setVisibility(View.GONE);
                    }
                }
                break;
        }
        // Runs after every reply, whatever its task id, so the dialog shown by checkLogin or
        // getValidSms is closed.
        dismissProgressDialog();
    }
}
