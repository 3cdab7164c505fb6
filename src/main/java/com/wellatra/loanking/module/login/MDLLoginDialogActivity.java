/*
 * Runs the same SMS login flow as MDLLoginActivity in a narrower dialog-style window. It binds its
 * own views from the dialog layout and reuses the parent's request methods, the phoneNum and
 * validNum fields, and the web-dialog resend. initUI replaces the parent's version, so the
 * parent's private views are not bound here, and refreshUI, onClick and checkLogin are overridden
 * to work with this layout's views. The tip views are inherited protected fields assigned here,
 * which lets the tip reply fill them. Closing by the close icon or by the back key goes through
 * backNoAnim.
 */
package com.wellatra.loanking.module.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.net.bean.BaseResponse;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.entities.SendCodeResponse;
import com.wellatra.loanking.entities.UserInfo;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.utils.ToastUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.utils.VKConstants;
import com.wellatra.loanking.view.ClearEditTextView;
import com.wellatra.loanking.webview.BaseWebViewActivity;

public class MDLLoginDialogActivity extends MDLLoginActivity {
    private ClearEditTextView phoneEditView;
    private ClearEditTextView validCodeEditView;
    private TextView get_valid_sms;
    private TextView agreementTxtView;
    private TextView login_commit;
    private ImageView closeImgView;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MDLLoginDialogActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_login_layout;
    }

    @Override
    public void initUI() {
        int width = Util.getScreenWidth(this);
        // Width is three quarters of the screen width, truncated to int: a 1080-pixel-wide screen
        // gives 810. Height fills the parent.
        getWindow().setLayout((int) (width * 0.75), WindowManager.LayoutParams.MATCH_PARENT);

        phoneEditView = (ClearEditTextView) findViewById(R.id.phoneEditView);
        validCodeEditView = (ClearEditTextView) findViewById(R.id.validCodeEditView);
        get_valid_sms = (TextView) findViewById(R.id.get_valid_sms);
        agreementTxtView = (TextView) findViewById(R.id.agreementTxtView);
        login_commit = (TextView) findViewById(R.id.login_commit);
        closeImgView = (ImageView) findViewById(R.id.closeImgView);
        // Assigned before initRestUsage sends the tip request, so the reply handled in refreshUI
        // finds both views set.
        login_app_tv = (TextView) findViewById(R.id.login_app_tv);
        login_app_tv2 = (TextView) findViewById(R.id.login_app_tv2);

        get_valid_sms.setOnClickListener(this);
        login_commit.setOnClickListener(this);
        agreementTxtView.setOnClickListener(this);
        closeImgView.setOnClickListener(this);

        // Starts disabled; the watchers enable it once both the number and the code are non-empty.
        login_commit.setEnabled(false);

        initRestUsage();

        phoneEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes the inherited phoneNum that requestSms and requestLogin read, stripped of
                // spaces. The text colour is reset to white on each change, whatever the enabled
                // state.
                phoneNum = s.toString().replace(" ", "");
                if (Util.isEmpty(phoneNum) || Util.isEmpty(validNum)) {
                    login_commit.setEnabled(false);
                } else {
                    login_commit.setEnabled(true);
                }
                login_commit.setTextColor(getResources().getColor(R.color.white));

            }
        });
        validCodeEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the parent's code watcher, emptiness is tested on the stripped value, so
                // a code of only spaces keeps the button disabled.
                validNum = s.toString().replace(" ", "");
                if (Util.isEmpty(phoneNum) || Util.isEmpty(validNum)) {
                    login_commit.setEnabled(false);
                } else {
                    login_commit.setEnabled(true);
                }
                login_commit.setTextColor(getResources().getColor(R.color.white));
            }
        });
    }

    /**
     * 检测登录
     */
    @Override
    protected void checkLogin() {
        // Unlike the parent, an empty number also shows a toast. The progress dialog and the login
        // request follow only when the number and the code both pass.
        if (Util.isEmpty(phoneNum)) {
            ToastUtil.showCenter(this, getString(R.string.shoujihaobunengweikong));
        } else {
            if (!Util.isValidPhone(phoneNum)) {
                ToastUtil.showCenter(this, getString(R.string.qingshuru11weizhengqudeshoujihaoma));
            } else {
                if (Util.isEmpty(validNum)) {
                    ToastUtil.showCenter(this, getString(R.string.yanzhengmabunengweikong));
                } else {
                    showProgressDialog();
                    requestLogin();
                }
            }
        }


    }

    @Override
    public void refreshUI(int taskType, MSG msg) {
        // The progress dialog is dismissed first, before any reply is handled.
        dismissProgressDialog();
        switch (taskType) {
            case REQUEST_SEND_CODE:
                if (msg.getIsSuccess()) {
                    countDown(get_valid_sms);
                    ToastUtil.showCenter(this, getString(R.string.yanzhenmayijfasong));
                } else {
                    BaseResponse baseResponse = msg.getBaseResponse();
                    // As in the parent, only a failure with code 1500200 that carries a
                    // SendCodeResponse opens the inherited web dialog for a resend.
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
                    // Success saves the UserInfo from the reply and closes this window.
                    saveLogin((UserInfo) baseResponse.getData());
                    finish();
                } else {
                    // There is no special case for a numeric code here; any failure shows the
                    // server's toast text when one is present.
                    if (baseResponse != null) {
                        if (baseResponse.getMessage() != null)
                            if (!Util.isEmpty(baseResponse.getMessage().getToast())) {
                                ToastUtil.showCenter(this, baseResponse.getMessage().getToast());
                            }
                    }
                }
                break;
            case REQUEST_TIPS_CODE:
                BaseResponse response = msg.getBaseResponse();
                // Same tip handling as the parent: empty texts hide their view, and other texts
                // are rendered as HTML.
                if (msg.getIsSuccess() && response != null && response.getData() != null) {
                    PictureInfo info = (PictureInfo) response.getData();
                    if (!Util.isEmpty(info.getTitle())) {
                        login_app_tv.setText(Html.fromHtml(info.getTitle()));
                        login_app_tv.setVisibility(View.VISIBLE);
                    } else {
                        login_app_tv.setVisibility(View.GONE);
                    }
                    if (!Util.isEmpty(info.getSubtitle())) {
                        login_app_tv2.setText(Html.fromHtml(info.getSubtitle()));
                        login_app_tv2.setVisibility(View.VISIBLE);
                    } else {
                        login_app_tv2.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick is not called here, unlike in the parent. The ids get_valid_sms and
        // login_commit match the parent's, while the agreement and close views use this layout's
        // ids.
        switch (v.getId()) {
            case R.id.get_valid_sms:
                IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "code");
                getValidSms();
                break;
            case R.id.login_commit:
                checkLogin();
                IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "login");
                break;
            case R.id.agreementTxtView:
                BaseWebViewActivity.startActivity(MDLLoginDialogActivity.this, VKConstants.MDL_USER_AGREEMENT_URL, "", 0);
                IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "statement");
                break;
            case R.id.closeImgView:
                // The close icon and the back key both go through backNoAnim from the base class.
                backNoAnim();
                break;
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // backNoAnim runs when the back key is released, and the event is still passed to
            // super.onKeyUp afterwards.
            backNoAnim();
        }
        return super.onKeyUp(keyCode, event);
    }
}
