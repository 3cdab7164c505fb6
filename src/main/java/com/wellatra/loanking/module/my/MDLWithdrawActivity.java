/*
 * Lets the user withdraw an amount against a cash balance. It loads limits and card details for an
 * item id, checks the typed amount locally, asks the server to validate it, and then hands off to
 * SendCodeActivity for SMS confirmation. Network calls go through UserRestUsage with this activity
 * as the callback, and each reply arrives in refreshUI keyed by the task id sent with the request.
 * The card field is filled only by the lookup reply and is read by every later check, so
 * validation fails quietly until that reply has arrived. When the SMS step reports RESULT_OK, this
 * screen finishes too.
 */
package com.wellatra.loanking.module.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.net.bean.BaseResponse;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.AccountBaseActivity;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.entities.request.WithdrawRequest;
import com.wellatra.loanking.entities.response.JudgeWithDraw;
import com.wellatra.loanking.entities.response.WithDrawValidateResponse;
import com.wellatra.loanking.httpClient.UserRestUsage;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.utils.ToastUtil;
import com.wellatra.loanking.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class MDLWithdrawActivity extends AccountBaseActivity {

    /**
     * Task ids matched in refreshUI: 1000 for the limits lookup, 1100 for the server-side amount
     * check.
     */
    private final int REQUEST_WIHTDRAW_CODE = 1000;
    private final int REQ_WITHDRAW_VALIDATE_CODE = 1100;
    private UserRestUsage userRestUsage;
    private JudgeWithDraw card;
    private String id;
    private String cardId;
    private EditText withDrawEdit;
    private TextView withDrawTip, bankInfo, bankTip, commitTip;
    /**
     * Balance that the withdrawal cost is weighed against in checkEditNum; it falls back to 0 when
     * the segue value is not numeric or the extra is missing.
     */
    private double cash;
    /**
     * Raw amount text captured by checkEditNum and sent by requestWithDrawValidate, so the check
     * must run before the request.
     */
    private String money;
    /**
     * Request code for SendCodeActivity; onActivityResult closes this screen when that activity
     * returns RESULT_OK.
     */
    private final int ACTIVITY_CODE = 100;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MDLWithdrawActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_withdraw_layout;
    }

    @Override
    public void initUI() {
        super.initUI();
        // 由 segue（pid、aid）或 RN startActivityByClassnameWithParam（extra id、cash）打开
        id = segue != null ? segue.getPid() : getIntent().getStringExtra("id");
        try {
            cash = segue != null ? Double.valueOf(segue.getAid()) : getIntent().getDoubleExtra("cash", 0);
        } catch (Exception e) {
            cash = 0;
        }
        // An empty id is sent as "0" rather than left out of the lookup request.
        if (TextUtils.isEmpty(id)) {
            id = "0";
        }
        initTitle();
        initContent();
        requestWithDrawInfo();
        IStatistics.getInstance(this).pageStatisticView(VkerApplication.getInstance().getPageName());
    }

    /**
     * 请求微分提现
     */
    private void requestWithDrawInfo() {
        showProgressDialog();
        // Creates the client that requestWithDrawValidate reuses later, so this lookup must run
        // before any validation request.
        userRestUsage = new UserRestUsage();
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("id", id);
        userRestUsage.withDrawCashInfo(REQUEST_WIHTDRAW_CODE, getIdentification(), requestParams, this);
    }


    /**
     * 校验提现接口
     */
    private void requestWithDrawValidate() {
        // Needs at least four characters of card description, because only the last four are sent
        // as the card id: a description ending in "1234" gives card_id "1234". With a shorter or
        // missing description the tap does nothing and no progress dialog appears.
        String descript = card.getCardInfo() == null ? null : card.getCardInfo().getDescript();
        if (TextUtils.isEmpty(descript) || descript.length() < 4) {
            return;
        }
        showProgressDialog();
        WithdrawRequest request = new WithdrawRequest();
        request.setMoney(money);
        request.setId(id);
        request.setCard_id(descript.substring(descript.length() - 4, descript.length()));
        userRestUsage.withDrawCashValidate(REQ_WITHDRAW_VALIDATE_CODE, getIdentification(), request, this);
    }

    private void update(JudgeWithDraw card) {
        if (card != null) {
            // The hint shows the this-time maximum, formatted through the string resource.
            String amount = String.format(getResources().getString(R.string.max_withdraw_amount), card.getThisMaxWithdrawAmount());
            withDrawEdit.setHint(amount);
            withDrawTip.setText(card.getCashTip());
            commitTip.setText(card.getBottomTip());
            PictureInfo pictureInfo = card.getCardInfo();
            if (pictureInfo != null) {
                // cardId takes the item id, not a card number; it stays null when the reply
                // carries no card info, and it is passed to SendCodeActivity as is.
                cardId = id;
                // Subtitle "1" selects the credit-card label; any other value selects the
                // debit-card label.
                bankInfo.setText("1".equals(pictureInfo.getSubtitle()) ? "信用卡" : "储蓄卡");
                bankTip.setText(pictureInfo.getDescript());
            }
        }
    }

    private void initContent() {
        // 金额
        withDrawEdit = (EditText) findViewById(R.id.cash_edit);
        withDrawEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                checkEditNum();
                // Returning false leaves the editor action to its default handling; the check here
                // only surfaces its toasts.
                return false;
            }
        });
        withDrawEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. For "12.345" the dot is at index 2, and 6 - 1 - 2 =
                // 3 > 2, so the text becomes "12.34". Each setText re-enters this listener with
                // the trimmed text, which then passes.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        withDrawEdit.setText(s);
                        withDrawEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    withDrawEdit.setText(s);
                    withDrawEdit.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                // "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        withDrawEdit.setText(s.subSequence(0, 1));
                        withDrawEdit.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        withDrawTip = (TextView) findViewById(R.id.cash_text_tip);
        bankInfo = (TextView) findViewById(R.id.bank_name);
        bankTip = (TextView) findViewById(R.id.bank_text_tip);
        commitTip = (TextView) findViewById(R.id.commit_tip);
        // 提交按钮
        findViewById(R.id.commit).setOnClickListener(this);
    }

    /**
     * Returns true only when card limits are loaded and the amount lies within them; each failing
     * rule shows its own toast. The limits arrive as strings and are parsed again on every call.
     */
    private boolean checkEditNum() {
        if (card == null) {
            return false;
        }
        double perMinWithDraw = Double.parseDouble(card.getPerMinWithdrawAmount());
        double perMaxWithdraw = Double.parseDouble(card.getPerMaxWithdrawAmount());
        double maxWithdraw = Double.parseDouble(card.getThisMaxWithdrawAmount());
        // The effective ceiling is the smaller of the per-withdrawal and this-time maxima. With
        // 5000 and 2000, entering 2500 is rejected and the message shows 2000.0.
        double temp = Math.min(perMaxWithdraw, maxWithdraw);
        // This is stored in the field even when a later check fails; requestWithDrawValidate sends
        // whatever was stored here.
        money = withDrawEdit.getText().toString();
        if (Util.isEmpty(money)) {
            return false;
        }
        double dMoney = 0.00;
        try {
            dMoney = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
        if (dMoney < perMinWithDraw) {
            String tips = String.format(getResources().getString(R.string.per_min_withdraw_amount), card.getPerMinWithdrawAmount());
            ToastUtil.showCenter(this, tips);
            return false;
        }

        if (dMoney > temp) {
            String tips = String.format(getResources().getString(R.string.max_withdraw_amount), temp + "");
            ToastUtil.showCenter(this, tips);
            return false;
        }
        // The cost in balance is rate times amount: with rate 10, an amount of 50 needs a cash
        // value of at least 500.
        double rate = card.getWithdrawRate();
        if (rate * dMoney > cash) {
            ToastUtil.showCenter(this, "对不起,您的积分不足");
            return false;
        }
        return true;
    }

    private void initTitle() {
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topLeft.setOnClickListener(this);
        topTitle.setText("提现");
        Drawable drawable = getResources().getDrawable(R.drawable.app_images_operator_btn_back);
        drawable.setBounds(0, 0, 40, 40);
        topLeft.setCompoundDrawables(drawable, null, null, null);
        topLeft.setCompoundDrawablePadding(5);
        topLeft.setText(R.string.fanhui);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit:
                IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "withdrawconfirm");
                // The empty check runs first, so an empty field shows none of the toasts from
                // checkEditNum. The second tap event is logged once the local checks pass, even
                // when requestWithDrawValidate returns early for lack of a card description.
                if (Util.isEmpty(withDrawEdit.getText().toString())
                        || !checkEditNum()) {
                    return;
                }
                requestWithDrawValidate();
                IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "confirm");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTIVITY_CODE:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 请求结束后的刷新UI界面
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            // A successful lookup replaces card and refreshes the labels. On failure, card keeps
            // its previous value, which is null before the first success.
            case REQUEST_WIHTDRAW_CODE: {
                dismissProgressDialog();
                BaseResponse response = msg.getBaseResponse();
                if (msg.getIsSuccess() && response != null) {
                    card = (JudgeWithDraw) response.getData();
                    update(card);
                }
            }
            break;
            case REQ_WITHDRAW_VALIDATE_CODE:
                dismissProgressDialog();
                BaseResponse response = msg.getBaseResponse();
                if (msg.getIsSuccess() && response != null) {
                    WithDrawValidateResponse mdlcommonResponse = (WithDrawValidateResponse) response.getData();
                    // Only a positive verdict moves on. The amount passed along is the field's
                    // current text, together with cardId and the stored user phone, and the
                    // outcome comes back through ACTIVITY_CODE.
                    if (mdlcommonResponse.isTure()) {
                        String vaule = withDrawEdit.getText().toString();
                        SendCodeActivity.startActivityFromCash(this, ACTIVITY_CODE, GlobalHolder.getHolder().getUser().phone, vaule, cardId);
                    }
                }
                break;
            default:
                break;
        }
    }
}
