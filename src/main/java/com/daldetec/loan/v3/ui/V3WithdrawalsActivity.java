/*
 * Runs the loan withdrawal screen: the user enters an amount, picks a repayment period from a
 * spinner of rate options and, in some modes, an appreciation choice, then submits a listing
 * request. onCreate wires the views and listeners, then initServices and loadPurchaseRates send
 * the user-limit and rate requests, handled by WithdrawAmountListener and WithdrawInitListener.
 * refreshMonthOptions shows the appreciation group or swaps the spinner's adapter according to
 * userStatus and the current mode. submitWithdrawal validates the input against maxAmount, the
 * spinner and the same mode values before sending the request.
 */
package com.daldetec.loan.v3.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.AppKeyStore;
import com.daldetec.loan.adapter.RatesAdapter;
import com.daldetec.loan.common.JavascriptManager;
import com.daldetec.loan.common.UserLimitManager;
import com.daldetec.loan.model.Rates;
import com.daldetec.loan.polling.PollingCoreService;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.loan.utils.ThemeUtils;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisEvent.AnalysisTagHelper;
import com.daldetec.module.analysis.AnalysisTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V3WithdrawalsActivity extends BaseActivity {


    /**
     * 当前金额
     */
    TextView amountText;

    /**
     * 快速提现
     */
    TextView quickAmountText;


    /**
     * 每月应还款
     */
    TextView monthRepaymentText;


    /**
     * 到账金额
     */
    TextView arrivalAmountText;


    /**
     * 当前用户状态
     */
    private int userStatus;


    /**
     * 输入金额
     */
    EditText amountInput;


    /**
     * 选项视图
     */
    private View appreciationLayout;
    /**
     * Shown and hidden together with appreciationLayout in every branch that changes either.
     */
    private View appreciationMsgView;
    /**
     * Its checked id decides IsPay in submitWithdrawal when the active mode is 0; checking one of
     * its buttons fires checkedChangeListener.
     */
    RadioGroup appreciationGroup;
    private RadioButton appreciationYesButton;
    private RadioButton appreciationNoButton;
    /**
     * Checked for a saved selection of 0; submitWithdrawal treats any checked id other than the
     * yes and no buttons as no choice.
     */
    private RadioButton hideAppreciationButton;

    /**
     * 期数
     */
    Spinner monthSpinner;

    /**
     * 用户额度
     */
    int maxAmount;


    /**
     * 列表模式
     */
    int listingMode;

    /**
     * 还款模式
     */
    int repayMode;
    /**
     * 是否选中增值（用户状态为 1）
     */
    int appreciationSelection;

    /**
     * 是否选中增值（用户状态非 1）
     */
    int appreciationSelectionAlt;


    /**
     * While null, refreshMonthOptions only resets the spinner position and restoreAmountInput does
     * nothing; a mode change replaces it only when isSameData reports different contents.
     */
    RatesAdapter rateAdapter;
    JavascriptManager javascriptManager;

    /**
     * Views are looked up before any listener is attached or request sent, and handler is created
     * before the requests because restoreAmountInput posts to it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PollingCoreService.cancelNotification(this);
        setContentView(R.layout.ppd_v3_activity_withdrawals);
        ThemeUtils.applyTint(findViewById(R.id.submit_btn), true);
        amountText = (TextView) findViewById(R.id.withdrawals_amount_text);
        quickAmountText = (TextView) findViewById(R.id.withdrawals_quick_amount);

        amountInput = (EditText) findViewById(R.id.input_amount);
        amountInput.addTextChangedListener(textWatcher);


        appreciationLayout = findViewById(R.id.appreciation_layout);
        appreciationMsgView = findViewById(R.id.appreciation_msg);
        appreciationGroup = (RadioGroup) findViewById(R.id.appreciation_group);
        appreciationYesButton = (RadioButton) findViewById(R.id.radio_appreciation);
        appreciationNoButton = (RadioButton) findViewById(R.id.radio_no_appreciation);
        hideAppreciationButton = (RadioButton) findViewById(R.id.hide_appreciation);

        monthSpinner = (Spinner) findViewById(R.id.month_spinner);
        monthSpinner.setOnItemSelectedListener(itemSelectedListener);


        appreciationGroup.setOnCheckedChangeListener(checkedChangeListener);

        monthRepaymentText = (TextView) findViewById(R.id.month_repayment_amount);
        arrivalAmountText = (TextView) findViewById(R.id.arrival_amount);

        // Defaults to 0 when the extra is absent; only 1 changes behaviour, turning appreciation
        // off and switching the mode checks from listingMode to repayMode.
        userStatus = getIntent().getIntExtra("userStutas", 0);

        handler = new Handler();

        initTitleBar();
        initServices();
        loadPurchaseRates();

    }

    @Override

    protected void onStart() {
        super.onStart();
        AnalysisTracker.track(AnalysisEvent.create("wiz_ctr_cfm", AnalysisTagHelper.enter(), "确认发标页面-进入").build());
    }

    @Override
    protected void onStop() {
        AnalysisTracker.track(AnalysisEvent.create("wiz_ctr_cfm", AnalysisTagHelper.exit(), "确认发标页面-退出").build());
        super.onStop();
    }

    @Override
    protected String getTitleText() {
        return "借款";
    }


    /**
     * Package-visible entry that passes the combined hint string unchanged to setAmountText.
     */
    void refreshWithdrawAmountHint(String result) {
        setAmountText(result);
    }

    private void setAmountText(String amount) {

        String[] temp = amount.split("@");
        if (temp != null && temp.length >= 2) {
            monthRepaymentText.setText(temp[0]);
            arrivalAmountText.setText(temp[1]);
        }

    }

    /**
     * 清空金额，已为空时重置显示
     */
    final void resetInputs() {
        // When the input still has text, clearing it is the only step, and the watcher on
        // amountInput sees that change. Only an already empty input resets both texts to 0, moves
        // the spinner to position 0 and hides the appreciation views.
        if (amountInput.length() > 0) {
            amountInput.setText("");
        } else {
            //月还款
            monthRepaymentText.setText("0");
            //到账金额
            arrivalAmountText.setText("0");
            //选项
            if (monthSpinner.getSelectedItemPosition() != 0) {
                monthSpinner.setSelection(0);
            }
            appreciationLayout.setVisibility(View.GONE);
            appreciationMsgView.setVisibility(View.GONE);
        }
    }


    /**
     * Returns false only for userStatus 1 and true for every other value; submitWithdrawal uses it
     * to choose between listingMode and repayMode and to set ListingType.
     */
    final boolean isAppreciationRequired() {
        boolean hasAppreciation = true;
        switch (userStatus) {
            case 1:
                //无增值
                hasAppreciation = false;
                break;
            default:
                break;
        }
        return hasAppreciation;
    }


    public void initServices() {
        UserLimitManager.getInstance().loadUserLimit(this, new WithdrawAmountListener(this));
    }

    /**
     * 恢复提现金额
     */
    final void restoreAmountInput() {

        // Needs both a positive limit and a rate adapter. Example: maxAmount 5000 puts 5000 in the
        // input, fires the text watcher, places the cursor after its 4 characters, and one second
        // later SelectSecondItemTask runs on handler.
        if (maxAmount > 0 && rateAdapter != null) {
            String current = String.valueOf(maxAmount);
            amountInput.setText(current);
            amountInput.setSelection(current.length());
            handler.postDelayed(new SelectSecondItemTask(this), 1000);
        }
    }

    /**
     * 重新加载页面信息
     */
    final void refreshMonthOptions() {
        // The spinner returns to position 0, which submitWithdrawal treats as no period chosen,
        // before any adapter is swapped.
        if (monthSpinner.getSelectedItemPosition() != 0) {
            monthSpinner.setSelection(0);
        }

        if (rateAdapter != null) {

            // A userStatus other than 1 branches on listingMode, status 1 on repayMode, the same
            // split as in submitWithdrawal. Mode 0 shows the appreciation views and restores the
            // saved choice; modes 1 and 2 load the matching rate list.
            if (userStatus != 1) {
                if (listingMode == 0) {
                    appreciationLayout.setVisibility(View.VISIBLE);
                    appreciationMsgView.setVisibility(View.VISIBLE);

                    // Selection 0 checks the hidden button, 1 the yes button and 2 the no button;
                    // any other value leaves the group unchanged.
                    switch (appreciationSelectionAlt) {
                        case 0:
                            hideAppreciationButton.setChecked(true);
                            break;
                        case 1:
                            appreciationYesButton.setChecked(true);
                            break;
                        case 2:
                            appreciationNoButton.setChecked(true);
                            break;
                        default:
                            break;
                    }

                } else if (listingMode == 1) {
                    appreciationLayout.setVisibility(View.GONE);
                    appreciationMsgView.setVisibility(View.GONE);


                    // A new adapter is set only when isSameData returns false, so repeated calls
                    // in the same mode keep the current adapter and its items.
                    if (!rateAdapter.isSameData(typeOneRates)) {
                        rateAdapter = new RatesAdapter(this, typeOneRates);
                        monthSpinner.setAdapter(rateAdapter);
                    }
                } else if (listingMode == 2) {

                    appreciationLayout.setVisibility(View.GONE);
                    appreciationMsgView.setVisibility(View.GONE);

                    if (!rateAdapter.isSameData(typeTwoRates)) {
                        rateAdapter = new RatesAdapter(this, typeTwoRates);
                        monthSpinner.setAdapter(rateAdapter);
                    }
                }

            } else {

                if (repayMode == 0) {
                    appreciationLayout.setVisibility(View.VISIBLE);
                    appreciationMsgView.setVisibility(View.VISIBLE);

                    switch (appreciationSelection) {
                        case 0:
                            hideAppreciationButton.setChecked(true);
                            break;
                        case 1:
                            appreciationYesButton.setChecked(true);
                            break;
                        case 2:
                            appreciationNoButton.setChecked(true);
                            break;
                        default:
                            break;
                    }

                } else if (repayMode == 1) {
                    appreciationLayout.setVisibility(View.GONE);
                    appreciationMsgView.setVisibility(View.GONE);

                    if (!rateAdapter.isSameData(primaryRates)) {
                        rateAdapter = new RatesAdapter(this, primaryRates);
                        monthSpinner.setAdapter(rateAdapter);
                    }
                } else if (repayMode == 2) {

                    // In this mode the appreciation views are hidden only inside the data check,
                    // so an unchanged list leaves their visibility as it was.
                    if (!rateAdapter.isSameData(fallbackRates)) {
                        appreciationLayout.setVisibility(View.GONE);
                        appreciationMsgView.setVisibility(View.GONE);

                        rateAdapter = new RatesAdapter(this, fallbackRates);
                        monthSpinner.setAdapter(rateAdapter);
                    }
                }


            }

        }
    }


    /**
     * Created with the activity at construction, so it already exists when onCreate registers it
     * on appreciationGroup.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new ReturnTypeCheckListener(this);

    /**
     * 期数选择改变
     */
    AdapterView.OnItemSelectedListener itemSelectedListener = new RateSelectListener(this);


    /**
     * Created in onCreate; restoreAmountInput posts delayed work to it.
     */
    Handler handler;

    /**
     * 利率信息
     */
    List<Rates> typeTwoRates;
    /**
     * refreshMonthOptions picks typeOneRates or typeTwoRates for listingMode 1 or 2, and
     * primaryRates or fallbackRates for repayMode 1 or 2.
     */
    List<Rates> typeOneRates;
    List<Rates> fallbackRates;
    List<Rates> primaryRates;
    List<Rates> rates;


    /**
     * Sends an empty parameter map to the rates endpoint with a loading indicator shown;
     * WithdrawInitListener handles the reply.
     */
    private void loadPurchaseRates() {

        Map<String, String> request = new HashMap<>();
        userSession.showLoading(this);
        esbClient.request(this, ApiUrls.getInstance().rates,
                request, new WithdrawInitListener(this));
    }


    /**
     * Only the submit button's id starts a withdrawal; other ids are ignored.
     */
    public void onBtnClick(View view) {
        if (view.getId() == R.id.submit_btn) {
            submitWithdrawal();
        }
    }


    /**
     * Checks run in order and each of the first four failures shows a toast and stops: empty
     * input, amount not above 0, amount above maxAmount, spinner at position 0; the appreciation
     * choice is checked last. Example: with maxAmount 3000, entering 3500 stops at the third
     * check, while 2000 with the period at position 2 continues.
     */
    private void submitWithdrawal() {
        //开始发标
        AnalysisTracker.track(AnalysisEvent.create("wiz_ctr_cfm", AnalysisTagHelper.of(new String[]{"ctr", "cfm"}), "确认发标按钮点击").setCode("-1").build());

        //基本信息校验
        final String strAmount = amountInput.getText().toString();
        if (TextUtils.isEmpty(strAmount)) {
            sharedState.showToast("请输入提现金额");
            return;
        }

        double amount = Double.valueOf(strAmount);

        if (amount <= 0) {
            sharedState.showToast("请输入有效的金额");
            return;
        }

        if (amount > maxAmount) {
            sharedState.showToast("提现金额大于当前可提现金额");
            return;
        }

        if (monthSpinner.getSelectedItemPosition() == 0) {
            sharedState.showToast("请选择期数");
            return;
        }

        // The spinner's current adapter supplies the Rates item at the chosen position, so the
        // rate comes from whichever list refreshMonthOptions loaded.
        Rates rate = (Rates) monthSpinner.getAdapter().getItem(monthSpinner.getSelectedItemPosition());
        boolean available = false;

        // IsPay comes from the radio group in mode 0, is true in mode 1 and false in mode 2, and
        // stays false for any other mode value. With userStatus 1, an unchecked group in repayMode
        // 0 returns without a toast.
        if (isAppreciationRequired()) {
            if (listingMode == 0) {
                int selected = appreciationGroup.getCheckedRadioButtonId();
                if (selected == R.id.radio_appreciation) {
                    available = true;
                } else if (selected == R.id.radio_no_appreciation) {
                    available = false;
                } else {
                    sharedState.showToast("请选择增值服务类型");
                    return;
                }
            } else if (listingMode == 1) {
                available = true;
            } else if (listingMode == 2) {
                available = false;
            }
        } else {

            if (repayMode == 0) {
                int selected = appreciationGroup.getCheckedRadioButtonId();
                if (selected == R.id.radio_appreciation) {
                    available = true;
                } else if (selected == R.id.radio_no_appreciation) {
                    available = false;
                } else {
                    return;
                }
            } else if (repayMode == 1) {
                available = true;
            } else if (repayMode == 2) {
                available = false;
            }
        }

        // Amount is sent as String.valueOf of the double, so an input of 2000 is sent as 2000.0.
        Map<String, String> request = new HashMap<>();
        request.put("ClientType", "3");
        request.put("Amount", String.valueOf(amount));
        request.put("PayType", rate.getPayType());
        request.put("Months", String.valueOf(rate.getMonth()));
        request.put("Rate", rate.getYearRate());
        request.put("IsPay", available ? "True" : "False");
        request.put("ChannelSource", AppKeyStore.getInstance().getChannelId());


        // ListingType is 1 for userStatus 1 and 2 otherwise, following isAppreciationRequired.
        if (!isAppreciationRequired()) {
            //无增值
            request.put("ListingType", "1");
        } else {
            //有增值
            request.put("ListingType", "2");
        }
        // Loading is shown before the request; WithdrawConfirmCallback receives the parsed amount
        // and chosen rate, and WithdrawErrorCallback handles failures.
        userSession.showLoading(this);
        esbClient.request(this, ApiUrls.getInstance().createListing, request,
                new WithdrawConfirmCallback(this, amount, rate),
                new WithdrawErrorCallback(this));


    }

    /**
     * The title-bar back button and the system back key log the same quit event before leaving.
     */
    @Override
    protected void onBackBtnClick() {
        AnalysisTracker.track(AnalysisEvent.create("wiz_ctr_cfm", AnalysisTagHelper.of(new String[]{"quit"}), "确认发标页面-退出").setCode("-1").build());
        super.onBackBtnClick();
    }

    @Override
    public void onBackPressed() {
        AnalysisTracker.track(AnalysisEvent.create("wiz_ctr_cfm", AnalysisTagHelper.of(new String[]{"quit"}), "确认发标页面-退出").setCode("-1").build());
        super.onBackPressed();
    }

    /**
     * Declared last but initialised at construction, before onCreate attaches it to amountInput.
     */
    TextWatcher textWatcher = new WithdrawTextWatcher(this);
}
