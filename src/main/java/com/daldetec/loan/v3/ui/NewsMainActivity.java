/*
 * Home screen opened on a first launch. It shows a registered-member count, an amount field with a
 * month spinner, a channel banner, the pending amount and, when one is due, a coupon dialog. Each
 * onStart logs page entry and checks for a coupon, and onStop logs page exit. The loan button logs
 * the input and sends a setup request, and IdAuthListener handles the outcome. The member count is
 * read from preferences under a per-mobile key, or fetched when it is not cached.
 */
package com.daldetec.loan.v3.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.adapter.MonthsSpinnerAdapter;
import com.daldetec.loan.common.PersonalInfoNavigator;
import com.daldetec.loan.polling.PollingCoreService;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.loan.utils.ChannelUtils;
import com.daldetec.loan.utils.ThemeUtils;
import com.daldetec.maf.utils.PrefsUtils;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisEvent.AnalysisTagHelper;
import com.daldetec.module.analysis.AnalysisTracker;

import java.util.HashMap;

public class NewsMainActivity extends BaseActivity {

    Dialog couponDialog;

    PersonalInfoNavigator commonManager = PersonalInfoNavigator.getInstance();


    private long lastTime = 0;

    private TextView memberInfo;
    private EditText amountInput;
    private Spinner monthSpinner;

    @Override
    protected void onStart() {
        super.onStart();

        AnalysisTracker.track(AnalysisEvent
                .create("wiz_idx", AnalysisTagHelper.pageEnter(), "新首页页面进入")
                .build());
        // This runs on every onStart, so the coupon check repeats each time the screen comes back
        // to the front.
        if (CouponActivity.shouldShowCoupon()) {
            CouponActivity.initServices();
            loadCoupon();
        }
    }

    @Override
    protected void onStop() {
        AnalysisTracker.track(AnalysisEvent
                .create("wiz_idx", AnalysisTagHelper.pageExit(), "新首页页面退出")
                .build());
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_v3_activity_news_main);

        initTitleBar();

        ThemeUtils.applyTint(findViewById(R.id.withdrawals_btn), true);

        memberInfo = (TextView) findViewById(R.id.member_info);
        amountInput = (EditText) findViewById(R.id.input_amount);
        monthSpinner = (Spinner) findViewById(R.id.month_spinner);

        MonthsSpinnerAdapter spinnerAdapter = new MonthsSpinnerAdapter(this);
        monthSpinner.setAdapter(spinnerAdapter);

        PollingCoreService.showPendingAmount(this);

        // 更新渠道图片
        final ImageView imageView = (ImageView) findViewById(R.id.banner);
        ChannelUtils.loadChannelImage(imageView, 1);

        loadMemberInfo();
    }

    private void loadCoupon() {
        // No error callback is given, so a failed coupon check shows nothing.
        esbClient.requestIgnoringErrors(this, ApiUrls.getInstance().hasCoupon, new HashMap<String, String>(0),
                new CouponStatusListener(this));
    }

    /**
     * Any earlier dialog is dismissed first, so at most one is open. requestFeature must come
     * before setContentView, or the window throws.
     */
    final void showCouponDialog() {
        dismissCouponDialog();
        couponDialog = new Dialog(this);
        couponDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        couponDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        couponDialog.setContentView(R.layout.ppd_dialog_coupon);
        couponDialog.findViewById(R.id.button).setOnClickListener(new DismissClickListener(this));
        couponDialog.show();
    }

    /**
     * The reference is cleared in both cases, so a second call does nothing.
     */
    private void dismissCouponDialog() {
        if (couponDialog != null) {
            couponDialog.dismiss();
        }
        couponDialog = null;
    }


    /**
     * The key includes the mobile number, so each account has its own cached count. A non-empty
     * cached value is shown and no request is sent. Otherwise the text is cleared and the count is
     * fetched, with the key passed to NewsContentListener.
     */
    private void loadMemberInfo() {
        final SessionStore ss = SessionStore.getInstance();
        String mobile = ss.getMobile(getApplicationContext());
        String key = "user_current_number_" + mobile;
        // 读取之前的数据，有数据则显示用户信息并退出。
        String memberNumberText = PrefsUtils.getString(this, key, null);
        if (!TextUtils.isEmpty(memberNumberText)) {
            showMemberCount(memberNumberText);
            return;
        }

        memberInfo.setText(null);
        esbClient.request(this, ApiUrls.getInstance().queryRegisterUserCount, new HashMap<String, String>(0),
                new NewsContentListener(this, key), new NewsErrorListener(this));
    }

    /**
     * An empty value shows a generic thank-you line. Otherwise the value is put into the HTML
     * template in a big orange font: "12345" appears as the user's member number.
     */
    void showMemberCount(String memberNumberText) {
        if (TextUtils.isEmpty(memberNumberText)) {
            memberInfo.setText(Html.fromHtml("感谢您和 <font color='#FF6B2F'><b>三千万</b></font> 用户一样选择了安心借！"));
        } else {
            String text = String.format("恭喜您成为安心借第 <font color='#FF6B2F'><big>%s</big></font> 位用户！",
                    memberNumberText);
            memberInfo.setText(Html.fromHtml(text));
        }
    }


    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away, so its window is not left
        // attached.
        dismissCouponDialog();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 显示审核中的金额
        PollingCoreService.showPendingAmount(this);
    }

    @Override
    protected String getTitleText() {
        return "安心借";
    }

    /**
     * Logs the typed amount and selected month, then a begin event with id "-1", then sends the
     * loan request.
     */
    public void onBtnClick(View v) {
        AnalysisTracker.track(AnalysisEvent
                .create("wiz_idx", AnalysisTagHelper.withCategory("biz", new String[]{"brw", "info"}), "借款金额和期限")
                .setValue(amountInput.getText().toString())
                .setExtra(String.valueOf(monthSpinner.getSelectedItem()))
                .build());

        AnalysisTracker.track(AnalysisEvent
                .create("wiz_idx", AnalysisTagHelper.of(new String[]{"begin"}), "借款按钮")
                .setId("-1")
                .build());

        submitLoan();
    }

    /**
     * The request has no parameters. The loading indicator is shown first, and the IdAuth
     * listeners handle the reply.
     */
    private void submitLoan() {
        final HashMap<String, String> params = new HashMap<>();
        userSession.showLoading(this);

        IdAuthListener listener = new IdAuthListener(this);
        IdAuthErrorListener errorListener = new IdAuthErrorListener(this);

        esbClient.request(this, ApiUrls.getInstance().newUserSetup, params, listener, errorListener);
    }

    /**
     * Like MainActivity, back goes to pauseHelper instead of finishing.
     */
    @Override
    public void onBackPressed() {
        initServices();
    }

    public void initServices() {
        pauseHelper();
    }

}
