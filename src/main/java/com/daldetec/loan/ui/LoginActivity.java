/*
 * Signs a user in or up with a mobile number and a one-time code sent by SMS or voice call. The
 * isLoginMode flag decides both where a code request goes (the auth-code or the register-code
 * endpoint) and what the submit button does (login or register). When a code request returns -2001
 * or -2002, the flag is flipped and the request is sent again. A successful code send starts a
 * 60-second countdown on the send button. A successful login or registration stores the returned
 * tokens and the mobile, then opens QueryUserStatusActivity.
 */
package com.daldetec.loan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.R;
import com.daldetec.loan.utils.ChannelUtils;
import com.daldetec.loan.utils.TextViewCountDownTimer;
import com.daldetec.loan.utils.ThemeUtils;
import com.daldetec.loan.v3.fragment.dialog.DialogHelper;
import com.daldetec.loan.v3.fragment.dialog.VoiceCodeTipDialog;
import com.daldetec.loan.v3.ui.CouponActivity;
import com.daldetec.loan.v3.ui.HybridWebClientActivity;
import com.daldetec.loan.v3.ui.QueryUserStatusActivity;
import com.daldetec.maf.utils.CryptoUtils;
import com.daldetec.maf.utils.DeviceInfo;
import com.daldetec.maf.utils.PrefsUtils;
import com.daldetec.maf.utils.ToastHelper;
import com.daldetec.maf.widget.MatchableEditText;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisEvent.AnalysisTagHelper;
import com.daldetec.module.analysis.AnalysisTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements DialogHelper.DialogCallback {
    MatchableEditText phoneInput;
    EditText smsCodeInput;
    TextView sendCodeButton;
    TextView voiceButton;

    TextViewCountDownTimer countDownTimer;
    String deviceFingerprint;

    /**
     * Starts in login mode; changed only by the two set...AndSendCode methods, and read when
     * requesting a code, on submit, and for analytics text.
     */
    AtomicBoolean isLoginMode = new AtomicBoolean(true);

    public static void start(final Context context) {
        startWithSource(context, null);
    }

    /**
     * The given mobile, which may be null, is saved before launch; initServices reads the stored
     * value back to prefill the field.
     */
    public static void startWithSource(final Context context, final String mobile) {
        SessionStore.getInstance().saveMobile(context, mobile);
        context.startActivity(createIntent(context));
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK allows starting from a non-activity context; CLEAR_TOP closes any activities
        // above an existing LoginActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Both lifecycle hooks log to the same "wiz_reg" event, using the exit and enter tags to tell
     * leaving from entering the page.
     */
    @Override
    protected void onStop() {
        // 退出注册页面
        AnalysisTracker.track(AnalysisEvent
                .create("wiz_reg", AnalysisTagHelper.forExit(), "注册页面退出")
                .build());
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 进入注册页面
        AnalysisTracker.track(AnalysisEvent
                .create("wiz_reg", AnalysisTagHelper.forEnter(),"注册页面进入")
                .build());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_login);
        initTitleBar();
        deviceFingerprint = DeviceInfo.getFingerprint(this);
        phoneInput = (MatchableEditText) findViewById(R.id.mobile);
        smsCodeInput = (EditText) findViewById(R.id.sms_code);
        sendCodeButton = (TextView) findViewById(R.id.send_code_btn);
        voiceButton = (TextView) findViewById(R.id.voice_btn);
        // The voice-code button stays hidden until a code request fails with an unhandled result
        // code; see showVoiceButton.
        voiceButton.setVisibility(View.GONE);

        // Accepts 11 digits starting with 1, with a second digit from 3 to 9: "13812345678"
        // matches, while "12812345678" and "1381234567" do not.
        phoneInput.setMatchPattern("^1([3-9][0-9])\\d{8}$");
        sendCodeButton.addTextChangedListener(new CaptchaTextWatcher(this));
        // 60 * 1000 = 60000 ms, a 60-second wait before another code can be requested; the timer
        // writes its tick and finish texts into the send button.
        countDownTimer = new TextViewCountDownTimer(sendCodeButton, 60 * 1000);
        countDownTimer.setFinishText("重新获取验证码");
        countDownTimer.setTickFormat("(%2ss)后可重新获取");
        initServices();

        ChannelUtils.loadChannelImage((ImageView) findViewById(R.id.banner), 0);
        ThemeUtils.applyTint(findViewById(R.id.submit_btn), true);
    }

    private void initServices() {
        // 读取上一次输入的手机号, UX 需要的
        try {
            // The stored mobile is decrypted and the cursor placed after its last character; any
            // exception leaves the field empty instead of failing onCreate.
            String mobile = CryptoUtils.decrypt(SessionStore.getInstance().getMobile(this));
            phoneInput.setText(mobile);
            phoneInput.setSelection(mobile.length());
        } catch (Exception e) {
            phoneInput.setText(null);
        }
    }

    @Override
    protected String getTitleText() {
        return "快借";
    }

    @Override
    public void finish() {
        // The countdown is released before the activity finishes.
        countDownTimer.release();
        super.finish();
    }

    public void onSendCodeBtnClick(final View sender) {
        // 点击发送验证码
        AnalysisTracker.track(AnalysisEvent
                .create("wiz_reg", AnalysisTagHelper.withTags("idfycode"),"验证码点击")
                .setCode("-1")
                .build());
        if (!validatePhone()) {
            return;
        }

        // Both buttons are disabled to block repeated taps; the failure paths of onSendCodeResult
        // turn the send button back on.
        sendCodeButton.setEnabled(false);
        voiceButton.setEnabled(false);
        requestCode(phoneInput.getText().toString(), false);
    }

    public void onSendVoiceCodeBtnClick(final View sender) {
        if (!validatePhone()) {
            return;
        }

        // Only shows a confirmation dialog; the voice code is requested in onConfirm once the user
        // confirms.
        DialogHelper.show(getSupportFragmentManager(), VoiceCodeTipDialog.class,
                "我们将通过电话方式告知您验证码，请注意接听");
    }

    public void onSubmitBtnClick(final View sender) {
        if (isLoginMode.get()) {
            AnalysisTracker.track(AnalysisEvent
                    .create("wiz_reg", AnalysisTagHelper.withTags("login"),"登录点击")
                    .setCode("-1")
                    .build());
        } else{
            // 注册点击
            AnalysisTracker.track(AnalysisEvent
                    .create("wiz_reg", AnalysisTagHelper.withTags("reg"),"注册点击")
                    .setCode("-1")
                    .build());
        }

        // Both modes check the same form (a matching phone and a non-empty code), and the loading
        // indicator is shown before either request.
        if (validateForm()) {
            final String phone = phoneInput.getText().toString();
            final String smsCode = smsCodeInput.getText().toString();
            userSession.showLoading(this);

            // The mode left by the last code request, including any flip after -2001 or -2002,
            // decides whether the code is used to log in or to register.
            if (isLoginMode.get()) {
                loginWithCode(phone, smsCode);
            } else {
                registerWithCode(phone, smsCode);
            }
        }
    }

    private boolean validatePhone() {
        if (!phoneInput.isMatched()) {
            ToastHelper.with(this).show("请输入正确的手机号");
            return false;
        }
        return true;
    }

    private boolean validateForm() {
        if (!validatePhone()) {
            return false;
        }

        // TextUtils.isEmpty treats a null or zero-length code as missing; a code of only spaces is
        // accepted.
        if (TextUtils.isEmpty(smsCodeInput.getText())) {
            ToastHelper.with(this).show("请输入验证码");
            return false;
        }

        return true;
    }

    public void onServiceProtocolBtnClick(final View sender) {
        // 用户服务协议
        AnalysisTracker.track(AnalysisEvent
                .create("wiz_reg", AnalysisTagHelper.withTags("agmt", "usr"),"用户服务协议")
                .build());

        // Opens the agreement page in the hybrid web activity, with its title passed as the
        // extra_title extra.
        final Intent protocolIntent = HybridWebClientActivity
                .createIntent(this, "http://m.lender.example/act/sdk/service_protocol.html");
        protocolIntent.putExtra("extra_title", "用户服务协议");
        startActivity(protocolIntent);
    }

    public void onLoanProtocolBtnClick(final View sender) {
        // 借入者协议
        AnalysisTracker.track(AnalysisEvent
                .create("wiz_reg", AnalysisTagHelper.withTags("agmt", "brw"),"借入者协议")
                .build());

        final Intent protocolIntent = HybridWebClientActivity
                .createIntent(this, "http://m.lender.example/act/sdk/loan_protocol.html");
        protocolIntent.putExtra("extra_title", "借入者协议");
        startActivity(protocolIntent);
    }

    /**
     * Sets the mode before sending, so requestCode targets the login code endpoint and a later
     * submit logs in.
     */
    private void setLoginModeAndSendCode(final String phone, final boolean voice) {
        isLoginMode.set(true);
        requestCode(phone, voice);
    }

    private void setRegisterModeAndSendCode(final String phone, final boolean voice) {
        isLoginMode.set(false);
        requestCode(phone, voice);
    }

    private void requestCode(final String phone, final boolean voice) {
        userSession.showLoading(this);

        // The body carries the phone, the device fingerprint read in onCreate, and ServiceType "2"
        // for a voice code or "1" for SMS.
        final Map<String, String> bodyParams = new HashMap<>(2);
        bodyParams.put("Mobile", phone);
        bodyParams.put("DeviceFP", deviceFingerprint);
        // voice code
        bodyParams.put("ServiceType", voice ? "2" : "1");
        // The endpoint is chosen from isLoginMode at call time; the listeners get the phone and
        // the voice flag so that a retry after a mode flip can resend the same kind of code.
        esbClient.request(this,
                isLoginMode.get() ? ApiUrls.getInstance().sendSmsAuthCode : ApiUrls.getInstance().sendSmsRegisterCode,
                bodyParams, new SmsSendResponseListener(this, phone, voice),
                new SmsSendErrorListener(this, voice));
    }

    /**
     * Result 0 starts the countdown and moves focus to the code field. -2001 and -2002 are handled
     * alike: the mode is flipped and the same kind of code is requested again for the same phone.
     * Any other result re-enables sending, reveals the voice button and shows the server message.
     */
    final void onSendCodeResult(final String phone, final int resultCode, final String resultMessage, final boolean voice) {
        if (resultCode == 0) {
            ToastHelper.with(this).show(voice ? "语音验证码发送成功" : "验证码发送成功");
            countDownTimer.start();
            smsCodeInput.requestFocus();

            if (voice) {
                AnalysisTracker.track(AnalysisEvent
                        .create("wiz_reg", AnalysisTagHelper.withTags("voice"),"语音验证码发送成功")
                        .setDesc(isLoginMode.get() ? "登录" : "注册")
                        .setCode("0")
                        .build());
            } else {
                AnalysisTracker.track(AnalysisEvent
                        .create("wiz_reg", AnalysisTagHelper.withTags("idfycode"),"验证码发送成功")
                        .setDesc(isLoginMode.get() ? "登录" : "注册")
                        .build());
            }
        } else if (resultCode == -2002) {
            sendCodeButton.setEnabled(true);
            if (isLoginMode.get()) {
                setRegisterModeAndSendCode(phone, voice);
            } else {
                setLoginModeAndSendCode(phone, voice);
            }
        } else if (resultCode == -2001) {
            sendCodeButton.setEnabled(true);
            if (isLoginMode.get()) {
                setRegisterModeAndSendCode(phone, voice);
            } else {
                setLoginModeAndSendCode(phone, voice);
            }
        } else {
            if (voice) {
                AnalysisTracker.track(AnalysisEvent
                        .create("wiz_reg", AnalysisTagHelper.withTags("voice"),"语音验证码发送异常")
                        .setDesc(String.format("发送%s语音验证码异常", isLoginMode.get() ? "登录" : "注册"))
                        .setCode("1")
                        .setDetail(resultCode + " : " + resultMessage)
                        .build());
            } else {
                // SMS failures are logged under a separate event name for each mode, smsauth_exce
                // or smsreg_exce, with the result code and message as detail.
                AnalysisTracker.track(AnalysisEvent
                        .create(isLoginMode.get() ? "smsauth_exce" : "smsreg_exce", String.format("发送%s验证码异常", isLoginMode.get() ? "登录" : "注册"))
                        .setDesc(String.format("发送%s验证码异常", isLoginMode.get() ? "登录" : "注册"))
                        .setDetail(resultCode + " : " + resultMessage)
                        .build());
            }

            sendCodeButton.setEnabled(true);
            showVoiceButton();
            ToastHelper.with(this).show(resultMessage);
        }
    }

    /**
     * Re-enables the voice button only if it has already been revealed, so a hidden button stays
     * hidden.
     */
    final void updateVoiceButton() {
        if(voiceButton.getVisibility() == View.VISIBLE){
            voiceButton.setEnabled(true);
        }
    }

    final void showVoiceButton() {
        voiceButton.setVisibility(View.VISIBLE);
        voiceButton.setEnabled(true);
    }

    private void loginWithCode(final String phone, final String captcha) {
        // Sends the phone, the fingerprint and the entered code to the SMS-code login endpoint.
        final Map<String, String> bodyParams = new HashMap<>(2);
        bodyParams.put("Mobile", phone);
        bodyParams.put("DeviceFP", deviceFingerprint);
        bodyParams.put("SMSAuthCode", captcha);
        esbClient.request(this, ApiUrls.getInstance().smsAuthCodeLogin, bodyParams,
                new LoginResponseListener(this, phone), new LoginErrorListener(this));
    }

    void handleLoginResponse(final JSONObject response, final String mobile) {
        // A missing ResultCode defaults to -1 and counts as a failure.
        if (response.optInt("ResultCode", -1) == 0) {
            AnalysisTracker.track(AnalysisEvent.create("wiz_reg", AnalysisTagHelper.withTags("login"),"登录成功")
                    .build());
            saveSessionAndEnter(response, mobile);
        } else {
            String message = response.optString("ResultMessage", "登录失败，请重试");
            MessageHelper.show(message);
            // 验证码登录-登录事件
            AnalysisTracker.track(AnalysisEvent.create("wiz_reg", AnalysisTagHelper.withTags("login"), message)
                    .setCode("1")
                    .setDesc(message).build());

            AnalysisTracker.track(AnalysisEvent.create("login_exce", "登录异常")
                    .setDesc("登录异常")
                    .setDetail(response.toString())
                    .setMobile(mobile).build());
            // On failure the send button is re-enabled so the user can request a new code.
            sendCodeButton.setEnabled(true);
            updateVoiceButton();
        }
    }

    private void registerWithCode(final String phone, final String captcha) {
        final Map<String, String> bodyParams = new HashMap<>(2);
        // Role is sent as the fixed value "8" along with the phone, the fingerprint and the code.
        bodyParams.put("Role", "8");
        bodyParams.put("Mobile", phone);
        bodyParams.put("DeviceFP", deviceFingerprint);
        bodyParams.put("Code", captcha);
        esbClient.request(this, ApiUrls.getInstance().smsRegister, bodyParams,
                new RegisterResponseListener(this, phone), new RegisterErrorListener(this));
    }

    void handleRegisterResponse(final JSONObject response, final String mobile) {
        if (response.optInt("ResultCode", -1) == 0) {
            // 注册成功
            AnalysisTracker.track(AnalysisEvent.create("wiz_reg", AnalysisTagHelper.withTags("reg"),"注册成功")
                    .build());
            // Only registration marks the coupon display before entering; login skips this step.
            CouponActivity.markShowTimesOnce();
            saveSessionAndEnter(response, mobile);
        } else {
            String message = response.optString("ResultMessage", "注册失败，请重试");
            // 注册失败事件
            MessageHelper.show(message);
            AnalysisTracker.track(AnalysisEvent.create("wiz_reg", AnalysisTagHelper.withTags("reg"), message)
                    .setCode("1")
                    .setDesc(message)
                    .build());

            AnalysisTracker.track(AnalysisEvent.create("reg_exce", "注册异常")
                    .setDesc("注册异常")
                    .setDetail(response.toString())
                    .setMobile(mobile)
                    .build());
            sendCodeButton.setEnabled(true);
            updateVoiceButton();
        }
    }

    private void saveSessionAndEnter(final JSONObject response, final String mobile) {
        // optString returns an empty string for a missing field, so an absent token is stored as
        // empty rather than skipped.
        saveSetting("rt", response.optString("RefreshToken"));
        saveSetting("openid",  response.optString("OpenID"));
        saveSetting("token",  response.optString("AccessToken"));

        // The mobile is saved again and set as the analytics user before cached fields are cleared
        // and the status screen opens; this activity is not finished here.
        SessionStore.getInstance().saveMobile(LoginActivity.this, mobile);
        AnalysisTracker.getInstance().setUser(mobile);
        navigateAfterLogin();
    }

    private void saveSetting(final String key, final String value) {
        PrefsUtils.putString(AppContext.getContext(), key, value);
    }

    private void navigateAfterLogin() {
        SessionStore.getInstance().clearCachedFields(this);
        QueryUserStatusActivity.start(this);
    }

    @Override
    public void onConfirm(final DialogFragment dialog) {
        // dismissAllowingStateLoss avoids an exception if the activity state has already been
        // saved.
        dialog.dismissAllowingStateLoss();
        // 语音验证码点击
        AnalysisTracker.track(AnalysisEvent
                .create("wiz_reg", AnalysisTagHelper.withTags("voice"),"语音验证码点击")
                .setCode("-1")
                .build());
        // The voice request goes to the endpoint of the current mode, like an SMS request.
        voiceButton.setEnabled(false);
        requestCode(phoneInput.getText().toString(), true);
    }

    /**
     * Cancelling the voice dialog leaves the voice button as it was.
     */
    @Override
    public void onCancel(final DialogFragment dialog) {

    }
}
