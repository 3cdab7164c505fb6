/*
 * Runs the SMS-verification step of a withdrawal. initData reads the phone number, label and extra
 * values and the mode from the launching intent, then requests a code from the flow or cash SMS
 * endpoint. The user types the code on a custom keypad into a four-box field; filling the last box
 * submits the matching withdrawal request. Both network calls report back through refreshUI, keyed
 * by task id. A server reply with code 1500200 and a URL opens a web dialog whose non-empty result
 * resends the SMS request with that pass code.
 */
package com.wellatra.loanking.module.my;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.net.bean.BaseResponse;
import com.wellatra.loanking.R;
import com.wellatra.loanking.base.AccountBaseActivity;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.entities.SendCodeResponse;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.entities.request.SendSMSLoginRequest;
import com.wellatra.loanking.entities.request.WithDrawCashRequest;
import com.wellatra.loanking.entities.request.WithDrawFlowRequest;
import com.wellatra.loanking.httpClient.UserRestUsage;
import com.wellatra.loanking.utils.ToastUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.utils.WebViewDialog;
import com.wellatra.loanking.view.CustomKeyBoardView;
import com.wellatra.loanking.view.SplitBoxEditText;
import com.wellatra.loanking.webview.View.MdAppWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Desc :短信验证码
 */
public class SendCodeActivity extends AccountBaseActivity {
    /**
     * Used only for its postDelayed in back, which delays finish.
     */
    private LinearLayout layoutBottom;
    private TextView title;
    private ImageView closePopup;
    private SplitBoxEditText splitBoxEditText;
    private CustomKeyBoardView customKeyBoardView;
    private TextView ponpupPhone;
    private String phoneNum;
    private UserRestUsage userRestUsage;
    private TextView sendCode;
    private WebViewDialog webViewDialog;
    /**
     * Task ids passed to UserRestUsage and matched in refreshUI; both SMS calls use
     * REQUEST_SEND_CODE, whichever endpoint they hit.
     */
    public static final int REQUEST_SEND_CODE = 1000;
    public static final int REQUEST_WITHDRAW_CODE = 1001;
    /**
     * Sent as the label value in flow mode; in cash mode it is sent as both money and this
     * withdraw amount.
     */
    private String lableValue;
    /**
     * Card id for cash mode; startActivityFromFlow never sets it, so it is null in flow mode.
     */
    private String extraValue;
    /**
     * The initializer is replaced in initData by whatever mode the intent carries.
     */
    private SendCodeTypeMode typeMode = SendCodeTypeMode.CASH_WITHDRAW;

    /**
     * Flow-mode entry point; the caller's request code comes back with the result in
     * onActivityResult.
     */
    public static void startActivityFromFlow(Activity activity, int code, String phoneNum, String lableValue) {
        Intent intent = new Intent(activity, SendCodeActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("typeMode", SendCodeTypeMode.FLOW_WITHDRAW);
        intent.putExtra("lableValue", lableValue);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Cash-mode entry point; extraValue becomes the card id of the cash withdrawal request.
     */
    public static void startActivityFromCash(Activity activity, int code, String phoneNum, String lableValue, String extraValue) {
        Intent intent = new Intent(activity, SendCodeActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("lableValue", lableValue);
        intent.putExtra("extraValue", extraValue);
        intent.putExtra("typeMode", SendCodeTypeMode.CASH_WITHDRAW);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_sendcode_layout;
    }

    @Override
    public void initUI() {
        // initData runs first because initView formats phoneNum into the prompt text.
        initData();
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_sendcode_title);
        ponpupPhone = (TextView) findViewById(R.id.sendToPhone_txt);
        ponpupPhone.setText("验证码已发送到手机" + Util.formatPhone(phoneNum));

        closePopup = (ImageView) findViewById(R.id.close_bottom);
        sendCode = (TextView) findViewById(R.id.tv_get_code);
        layoutBottom = (LinearLayout) findViewById(R.id.withdraw_bottom);
        splitBoxEditText = (SplitBoxEditText) findViewById(R.id.splitBoxEditTxt_shortMsg);
        customKeyBoardView = (CustomKeyBoardView) findViewById(R.id.customKeyBoardView);

        closePopup.setOnClickListener(this);
        sendCode.setOnClickListener(this);

        // The system keyboard is off, so digits reach the boxes only through this listener.
        customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(splitBoxEditText));
        splitBoxEditText.setDisableSystemKeyboard(true);
        // Box count is the code length; ClickKeyBoard submits once the text reaches it.
        splitBoxEditText.setBoxCount(4);
    }

    /**
     * An empty phone number or label returns early, so no code is sent on open; extraValue is read
     * only when both are present.
     */
    private void initData() {
        typeMode = (SendCodeTypeMode) getIntent().getSerializableExtra("typeMode");
        userRestUsage = new UserRestUsage();
        phoneNum = getIntent().getStringExtra("phoneNum");
        if (Util.isEmpty(phoneNum)) {
            return;
        }
        lableValue = getIntent().getStringExtra("lableValue");
        if (Util.isEmpty(lableValue)) {
            return;
        }
        extraValue = getIntent().getStringExtra("extraValue");
        // The first code is requested automatically when the screen opens.
        requestSendCode();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close_bottom:
                back();
                break;

            case R.id.tv_get_code:
                sendCodeClick();
                break;
        }
    }

    /**
     * Checks run in order: canCount from the base class, then empty phone, then phone format; each
     * failure shows its own toast and skips the request.
     */
    private void sendCodeClick() {
        if (canCount()) {
            if (Util.isEmpty(phoneNum)) {
                ToastUtil.showCenter(this, getString(R.string.shoujihaobunengweikong));
            } else if (!Util.isValidPhone(phoneNum)) {
                ToastUtil.showCenter(this,
                        getString(R.string.qingshuru11weizhengqudeshoujihaoma));
            } else {
                requestSendCode();
            }
        } else {
            ToastUtil.showCenter(this, getString(R.string.duanshijianneiwufaduocifasong));
        }
    }

    /**
     * 获取服务器发送的短信验证码
     */
    private void requestSendCode() {
        // Dismissed again at the top of refreshUI when the reply arrives.
        showProgressDialog();
        SendSMSLoginRequest detectionRequest = new SendSMSLoginRequest();
        detectionRequest.setPhoneNumber(phoneNum);
        // The SMS request uses a fixed country code, while inputComplete takes the user's
        // phoneRegion.
        detectionRequest.setCountryCode("0086");
        if (typeMode == SendCodeTypeMode.FLOW_WITHDRAW) {
            userRestUsage.sendWithFlowSmsCode(REQUEST_SEND_CODE, getIdentification(), this, detectionRequest);
        } else {
            userRestUsage.sendWithCashSmsCode(REQUEST_SEND_CODE, getIdentification(), this, detectionRequest);
        }
    }

    /**
     * Same as requestSendCode but also carries the pass code returned by the web dialog, so the
     * reply is handled by the same REQUEST_SEND_CODE branch.
     */
    private void requestSendCodeAndPass(String pass_code) {
        showProgressDialog();
        SendSMSLoginRequest detectionRequest = new SendSMSLoginRequest();
        detectionRequest.setPhoneNumber(phoneNum);
        detectionRequest.setPassCode(pass_code);
        detectionRequest.setCountryCode("0086");
        if (typeMode == SendCodeTypeMode.FLOW_WITHDRAW) {
            userRestUsage.sendWithFlowSmsCode(REQUEST_SEND_CODE, getIdentification(), this, detectionRequest);
        } else {
            userRestUsage.sendWithCashSmsCode(REQUEST_SEND_CODE, getIdentification(), this, detectionRequest);
        }
    }

    private void back() {
        // Finishes 500 ms later rather than at once, so a toast shown just before stays over this
        // screen until then.
        layoutBottom.postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        dismissProgressDialog();
        super.refreshUI(taskId, msg);

        // Other task ids are left to the superclass call above.
        switch (taskId) {
            case REQUEST_SEND_CODE:
                if (msg.getIsSuccess()) {
                    // Starts the resend countdown on the get-code view only after the server
                    // confirms the send.
                    countDown(sendCode);
                    ToastUtil.showCenter(this, getString(R.string.yanzhenmayijfasong));
                } else {
                    // Only this error code, with a SendCodeResponse holding a non-empty URL, opens
                    // the dialog; any other failure gets no handling here.
                    if ("1500200".equals(msg.getCode())) {
                        SendCodeResponse response = (SendCodeResponse) msg.getErrorResponseObj();
                        if (response != null && !Util.isEmpty(response.getUrl())) {
                            showValidCodeDialog(response.getUrl());
                        }
                    }
                }
                break;
            case REQUEST_WITHDRAW_CODE: {
                BaseResponse response = msg.getBaseResponse();
                // Success needs both the flag and a response; a PictureInfo parse failure is only
                // logged and the result is still RESULT_OK.
                if (msg.getIsSuccess() && response != null) {
                    Intent intent = getIntent();
                    try {
                        PictureInfo pictureInfo = JSON.parseObject(response.getData().toString(), PictureInfo.class);
                        ToastUtil.show(this, pictureInfo.getToast());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The launching intent is handed back unchanged as the result data.
                    setResult(Activity.RESULT_OK, intent);
                    back();
                    return;
                }
                try {
                    // A missing response or data field shows a fixed server-timeout message;
                    // otherwise the server's "toast" field is shown and the screen stays open for
                    // another try.
                    if (response == null || response.getData() == null) {
                        ToastUtil.show(this, "连接服务器超时");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response.getData().toString());
                    ToastUtil.show(this, jsonObject.getString("toast"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * The dialog and its listener are built once and reused; each call only loads the new URL and
     * shows it again.
     */
    private void showValidCodeDialog(String url) {
        if (webViewDialog == null) {
            webViewDialog = new WebViewDialog(this);
            webViewDialog.getWebView().setOnWebListener(new MdAppWebView.OnWebListener() {
                @Override
                public void onWebCallback(String result) {
                    // An empty callback result just closes the dialog without resending.
                    if (!Util.isEmpty(result)) {
                        requestSendCodeAndPass(result);
                    }
                    webViewDialog.dismiss();
                }
            });
        }
        webViewDialog.getWebView().loadUrl(url);
        webViewDialog.show();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Starts the delayed finish, then still passes the key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Turns custom keypad presses into edits of the code boxes.
     */
    private class ClickKeyBoard implements CustomKeyBoardView.ClickKeyBoardListener {

        private SplitBoxEditText splitBoxEdit;

        public ClickKeyBoard(SplitBoxEditText splitBoxEdit) {
            this.splitBoxEdit = splitBoxEdit;
        }

        @Override
        public void changeVaule(String txt, boolean isDeleteAvailable) {
            if (isDeleteAvailable) {
                splitBoxEdit.delLastChar();
            } else {
                splitBoxEdit.appendTxt(txt);
                // Reads the outer field, which is the same instance passed to the constructor in
                // initView.
                String totalTxt = splitBoxEditText.getText();
                if (totalTxt == null) {
                    return;
                }
                int boxCount = splitBoxEditText.getBoxCount();
                // Exact match: with four boxes, the fourth digit makes the length 4 and submits
                // once; deleting and retyping the last digit submits again.
                if (totalTxt.length() == boxCount) {
                    inputComplete(totalTxt);
                }
            }
        }
    }

    /**
     * Builds the request for the current mode; both kinds take the user's phoneRegion as country
     * code and the typed text as verify code.
     */
    private void inputComplete(String totalTxt) {
        showProgressDialog();
        switch (typeMode) {
            case FLOW_WITHDRAW:
                WithDrawFlowRequest withDrawCashRequest = new WithDrawFlowRequest();
                withDrawCashRequest.setPhoneNumber(phoneNum);
                withDrawCashRequest.setCountryCode(GlobalHolder.getHolder().getUser().phoneRegion);
                withDrawCashRequest.setVerifyCode(totalTxt);
                withDrawCashRequest.setLabel_value(lableValue);

                userRestUsage.withDrawFlow(REQUEST_WITHDRAW_CODE, getIdentification(), this, withDrawCashRequest);
                break;
            // Any mode other than FLOW_WITHDRAW goes through the cash withdrawal path.
            default:
                WithDrawCashRequest request = new WithDrawCashRequest();
                request.setPhoneNumber(phoneNum);
                request.setCountryCode(GlobalHolder.getHolder().getUser().phoneRegion);
                request.setVerifyCode(totalTxt);
                request.setCard_id(extraValue);
                request.setMoney(lableValue);
                request.setThis_withdraw_amount(lableValue);

                userRestUsage.withDrawCash(REQUEST_WITHDRAW_CODE, getIdentification(), this, request);
                break;
        }
    }

    /**
     * Passed through the intent as a Serializable extra, which every Java enum is.
     */
    public enum SendCodeTypeMode {FLOW_WITHDRAW, CASH_WITHDRAW}

}
