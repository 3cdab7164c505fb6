/*
 * Lets the user bind a bank card: onCreate restores where the screen was opened from, wires the
 * views and starts two requests, one for the user's real name and one for the bank list. The user
 * picks a bank from the spinner and enters a card number and mobile. The send-code button
 * validates these fields, disables itself and asks the server for an SMS code. A successful reply
 * stores the returned token in smsCodeToken and starts a 60-second countdown. Submit re-checks
 * every field plus that token, then posts the bind request. On success the activity returns
 * RESULT_OK and finishes. Every step is tracked under the page id of bindFrom.
 */
package com.daldetec.loan.v2.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.R;
import com.daldetec.loan.adapter.BaseListAdapter;
import com.daldetec.loan.model.Bank;
import com.daldetec.loan.model.TipsBank;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.loan.utils.TextViewCountDownTimer;
import com.daldetec.loan.utils.ThemeUtils;
import com.daldetec.maf.utils.ToastHelper;
import com.daldetec.maf.widget.MatchableEditText;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BindBankCardActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Each constant carries the analytics page id and bind action id used by every tracking call
     * on this screen; both constants share the same action id and differ only in page id.
     */
    public enum BindFrom {
        more("wiz_info_bankcard", "bind_bankcard"), normal("wiz_bind_bankcard", "bind_bankcard");

        public String pageId;
        public String bindActionId;

        BindFrom(String pageId, String bindActionId) {
            this.pageId = pageId;
            this.bindActionId = bindActionId;
        }
    }

    TextView realNameView;
    EditText bankNumberEdit;
    MatchableEditText mobileEdit;
    EditText smsCodeEdit;
    Spinner bankSpinner;
    BankAdapter bankAdapter;
    TextView sendCodeButton;

    /**
     * Drives the text of sendCodeButton; started only after a code is sent successfully and
     * cancelled in onDestroy.
     */
    TextViewCountDownTimer countDownTimer;

    /**
     * Set only by onSendCodeResult on a successful send and submitted as WithholdBillNo; it is not
     * written to outState, so after recreation it is null and a new code must be requested before
     * submit passes.
     */
    String smsCodeToken;
    /**
     * Occupies position 0 of the spinner, and selectedBank starts as this object, so validation
     * rejects the form until a real bank is chosen.
     */
    Bank placeholdderBank = new TipsBank();
    Bank selectedBank = placeholdderBank;

    /**
     * Default used when neither the intent nor the saved state carries the extra_bind_from key.
     */
    BindFrom bindFrom = BindFrom.normal;

    public static void startNormal(Context context) {
        start(context, BindFrom.normal);
    }

    /**
     * The enum goes in as a Serializable extra under the same key that restoreBindFromState reads
     * back.
     */
    public static void start(Context context, BindFrom bindFrom) {
        Intent intent = new Intent(context, BindBankCardActivity.class);
        intent.putExtra("extra_bind_from", bindFrom);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "银行卡绑定";
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the exit event in onStop, so every visible period logs one enter and one
        // exit.
        AnalysisTracker.track(AnalysisEvent.create(bindFrom.pageId, AnalysisEvent.AnalysisTagHelper.enter(),"绑卡页面进入").build());
    }

    @Override
    public void onStop() {
        AnalysisTracker.track(AnalysisEvent.create(bindFrom.pageId, AnalysisEvent.AnalysisTagHelper.exit(),"绑卡页面退出").build());
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_bind_bank_card);

        // Intent extras win; the saved state is consulted only when the intent lacks the key.
        if (!restoreBindFrom(getIntent()) ) {
            restoreBindFromState(savedInstanceState);
        }

        initTitleBar();

        realNameView = (TextView) findViewById(R.id.real_name);
        bankNumberEdit = (EditText) findViewById(R.id.bank_number);
        bankSpinner = (Spinner) findViewById(R.id.bank_spinner);
        mobileEdit = (MatchableEditText) findViewById(R.id.mobile);
        // Eleven digits: a 1, a digit from 3 to 9, then nine more digits; 13812345678 matches,
        // 12812345678 does not.
        mobileEdit.setMatchPattern("^1([3-9][0-9])\\d{8}$");
        smsCodeEdit = (EditText) findViewById(R.id.sms_code);
        sendCodeButton = (TextView) findViewById(R.id.send_code_btn);

        bankAdapter = new BankAdapter(this);
        bankSpinner.setAdapter(bankAdapter);
        bankSpinner.setOnItemSelectedListener(this);
        // Named before the bank list arrives, so the prompt text is in place when showBankList
        // inserts this object at index 0.
        placeholdderBank.setBankName("请选择银行");

        // 60 * 1000 = 60000 ms of countdown on the send-code button.
        countDownTimer = new TextViewCountDownTimer(sendCodeButton, 60 * 1000);
        countDownTimer.setFinishText("重新获取验证码");
        countDownTimer.setTickFormat("(%2ss)后可重新获取");

        ThemeUtils.applyTint(findViewById(R.id.submit_btn), true);
        loadInitialData();
    }

    /**
     * Returns false for a null intent or one without the key, which sends onCreate to the
     * saved-state fallback.
     */
    private boolean restoreBindFrom(Intent intent) {
        return intent != null && restoreBindFromState(intent.getExtras());
    }

    private boolean restoreBindFromState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_bind_from")) {
            bindFrom = (BindFrom) savedInstanceState.getSerializable("extra_bind_from");
            return true;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the same analytics ids when the activity is recreated.
        outState.putSerializable("extra_bind_from", bindFrom);
    }

    /**
     * Shows each bank as a single-line row with its name at 14sp.
     */
    static class BankAdapter extends BaseListAdapter<Bank> {

        public BankAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        @Override
        protected void bindView(int position, Bank item) {
            TextView textView = (TextView) findChildView(android.R.id.text1);
            textView.setText(item.getBankName());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder, so only a real bank choice is tracked; selectedBank is
        // still set to the placeholder at position 0, which validateBankAndMobile rejects.
        if(position!=0){
            AnalysisTracker.track(AnalysisEvent.create(bindFrom.pageId,
                    AnalysisEvent.AnalysisTagHelper.of("opt","bank"),
                    "绑卡页面-完成银行选择").setValue("-1").build());
        }

        selectedBank = bankAdapter.getItem(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void onSubmitBtnClick(View view) {
        AnalysisTracker.track(AnalysisEvent.create(bindFrom.pageId,
                AnalysisEvent.AnalysisTagHelper.of(bindFrom.bindActionId),
                "绑卡页面-立即绑定按钮点击").setValue("-1").build());

        // validateSmsCode re-runs the bank and mobile checks first, and all field values are read
        // at click time.
        if (validateSmsCode())
            submitBind(mobileEdit.getText().toString(), bankNumberEdit.getText().toString(),
                    selectedBank.getId(), smsCodeEdit.getText().toString(), smsCodeToken);
    }

    public void onSendCodeBtnClick(View view) {
        if (validateBankAndMobile()) {
            // Disabled before the request so it cannot be tapped twice; onSendCodeResult
            // re-enables it when no token comes back.
            view.setEnabled(false);
            requestSmsCode(mobileEdit.getText().toString(), bankNumberEdit.getText().toString(), selectedBank.getId());
        }
    }

    private boolean validateBankAndMobile() {
        // Both null and the TipsBank placeholder mean no bank has been chosen.
        if (selectedBank == null || selectedBank instanceof TipsBank) {
            ToastHelper.with(this).show("请选择银行");
            return false;
        }
        if (TextUtils.isEmpty(bankNumberEdit.getText())) {
            ToastHelper.with(this).show("请输入银行卡号");
            return false;
        }

        // isMatch tests the pattern set on this field in onCreate.
        if (!mobileEdit.isMatch()) {
            ToastHelper.with(this).show("请输入正确的手机号");
            return false;
        }
        return true;
    }

    private boolean validateSmsCode() {
        if (validateBankAndMobile()) {
            if (TextUtils.isEmpty(smsCodeEdit.getText())) {
                ToastHelper.with(this).show("请输入验证码");
                return false;
            }
            // An empty token means no send has succeeded yet in this instance.
            if (TextUtils.isEmpty(smsCodeToken)) {
                ToastHelper.with(this).show("验证码未发送成功");
                return false;
            }

            return true;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it no longer updates the button after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }


    //------------------------ background request

    private void loadInitialData() {
        // Both requests are started back to back; their response handlers are independent, so they
        // may complete in either order.
        userSession.show(this);
        loadRealName();
        loadBankList();
    }

    private void loadRealName() {
        esbClient.request(this,ApiUrls.getInstance().getUserDetailByUserId, new HashMap(), new RealNameCallback(this));
    }

    void showRealName(JSONObject json) {
        // A missing Result defaults to -1 and counts as failure; only 0 is success.
        int result = json.optInt("Result", -1);
        if (result != 0) {
            ToastHelper.with(this).show(json.optString("ResultMessage", "请求失败，请重试"));
            return;
        }

        // Reads realname from the nested Content object; a missing realname yields an empty
        // string.
        String realName = json.optJSONObject("Content").optString("realname");
        realNameView.setText(realName);
    }

    private void loadBankList() {
        esbClient.request(this, ApiUrls.getInstance().getBankList, new HashMap(), new BankListCallback(this));
    }

    void showBankList(JSONObject json) {
        int result = json.optInt("Result", -1);
        if (result != 0) {
            ToastHelper.with(this).show(json.optString("ResultMessage", "请求失败，请重试"));
            return;
        }

        // The JSON array is re-parsed with fastjson into Bank objects. The placeholder is then put
        // at index 0 so the spinner opens on the prompt, which keeps the position 0 check in
        // onItemSelected valid.
        JSONArray array = json.optJSONArray("Content");
        List<Bank> list = JSON.parseArray(array.toString(), Bank.class);
        list.add(0, placeholdderBank);

        bankAdapter.setItems(list);
    }

    private void requestSmsCode(String mobile, String bankNumber, String bankId) {
        userSession.show(this);
        Map<String, String> parms = new HashMap<String, String>(2);
        parms.put("MobilePhone", mobile);
        parms.put("BankCardNum", bankNumber);
        parms.put("BankId", bankId);
        parms.put("Requestor", "04");
        esbClient.request(this, ApiUrls.getInstance().sendBindBankCardValidateCode, parms,
                new SmsSendSuccessCallback(this), new SmsSendErrorCallback(this));
    }

    final void onSendCodeResult(JSONObject json) {
        int result = json.optInt("Result", -1);
        String resultMessage = null;
        // Success needs Result 0 and a non-null Content; String.valueOf turns Content into the
        // token, so a numeric 12345 becomes "12345".
        if (result == 0 && json.has("Content")) {
            Object obj = json.opt("Content");
            if (obj != null) {
                ToastHelper.with(this).show("验证码发送成功");
                countDownTimer.start();
                smsCodeEdit.requestFocus();
                smsCodeToken = String.valueOf(obj);
                return;
            }
        }
        // Every other case re-enables the button for a retry and shows ResultMessage, or the
        // default text when it is missing.
        sendCodeButton.setEnabled(true);
        resultMessage = json.optString("ResultMessage", "请求失败，请重试");
        ToastHelper.with(this).show(resultMessage);
    }

    private void submitBind(String mobile, String bankNumber, String bankId, String validCode, String token) {
        userSession.show(this);
        Map<String, String> parms = new HashMap<String, String>(2);
        parms.put("MobilePhone", mobile);
        // The branch id is always sent as "0", and the SMS token goes out as WithholdBillNo.
        parms.put("BankBranchId", "0");
        parms.put("BankCardNum", bankNumber);
        parms.put("BankId", bankId);
        parms.put("ValidateCode", validCode);
        parms.put("WithholdBillNo", token);
        parms.put("Requestor", "03");
        esbClient.request(this, ApiUrls.getInstance().bindUserBankCard, parms,
                new BindSuccessCallback(this), new BindErrorCallback(this));
    }

    final void onSubmitResult(JSONObject json) {
        int result = json.optInt("Result", -1);
        // setResult(RESULT_OK) reaches the caller only if it started this activity for a result.
        if (result == 0) {

            AnalysisTracker.track(AnalysisEvent.create(bindFrom.pageId,
                    AnalysisEvent.AnalysisTagHelper.of(bindFrom.bindActionId),
                    "绑卡页面-绑定接口成功").build());


            ToastHelper.with(this).show("银行卡绑定成功");
            setResult(RESULT_OK);
            finish();
        } else {

            // Failure is tracked with value "1" and the activity stays open so the user can retry.
            AnalysisTracker.track(AnalysisEvent.create(bindFrom.pageId,
                    AnalysisEvent.AnalysisTagHelper.of(bindFrom.bindActionId),
                    "绑卡页面-绑定接口失败").setValue("1").build());

            ToastHelper.with(this).show(json.optString("ResultMessage", "绑定银行卡失败，请重试"));
        }
    }

    @Override
    protected void onBackBtnClick() {

        // Tracks the quit before delegating, since the base handling may close the screen.
        AnalysisTracker.track(AnalysisEvent.create(bindFrom.pageId,
                AnalysisEvent.AnalysisTagHelper.of("quit"),
                "绑卡页面-点击退出").setValue("1").build());

        super.onBackBtnClick();
    }
}
