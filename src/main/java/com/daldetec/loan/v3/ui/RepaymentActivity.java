/*
 * Shows the user's earliest pending repayment and drives paying it, with an optional coupon.
 * onCreate binds the views and loads the repayment list, which is sorted by date; only the first
 * entry is shown, or an empty layout when there is none. Tapping the nav button queries coupons.
 * Picking one shows the discounted amount in a confirm dialog, and only a positive answer moves
 * pendingCoupon into selectedCoupon before loadCoupons queries the balance. selectedCoupon then
 * sets the amount for queryFee and submitWithdraw and the coupon code for submitRepayment.
 */
package com.daldetec.loan.v3.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.R;
import com.daldetec.loan.dialog.WithholdDialog;
import com.daldetec.loan.model.Coupon;
import com.daldetec.loan.model.CouponEntity;
import com.daldetec.loan.model.RepaymentEntity;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.loan.utils.ThemeUtils;
import com.daldetec.loan.v3.fragment.dialog.CouponDialog;
import com.daldetec.loan.v3.fragment.dialog.DialogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepaymentActivity extends BaseActivity implements View.OnClickListener, DialogHelper.DialogCallback,
        CouponDialog.OnCouponSelectedListener {
    private TextView repaymentMoneyView;
    private TextView timeCountView;
    private TextView currentListMoneyView;
    private TextView withdrawDateView;
    private TextView waitRepaymentCountView;
    private TextView nextDateView;
    private View repaymentLayout;
    private View noRepaymentLayout;

    /**
     * Fields left package-private, like this one, can be read and written by same-package classes
     * such as the listeners that receive this activity.
     */
    double repaymentMoney;

    String loanId;
    private String listingId;

    double totalAmount;
    String bankAccountId;
    WithholdDialog feeAndCodeHelper;

    /**
     * Dates are parsed with dotDateFormat and shown with this format. A string that fails to parse
     * is shown unchanged.
     */
    private SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Both coupons start as the NoCoupon marker rather than null, so instanceof checks stand in
     * for null checks. pendingCoupon holds a choice until the user confirms it.
     */
    Coupon selectedCoupon = CouponDialog.NoCoupon.create();
    private Coupon pendingCoupon = CouponDialog.NoCoupon.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_v3_activity_repayment);
        View nav = findViewById(R.id.nav_repayment_btn);
        ThemeUtils.applyTint(nav, true);
        nav.setOnClickListener(this);

        final ImageView indicator = (ImageView) findViewById(R.id.ind_1);
        Drawable drawable = indicator.getDrawable();
        ThemeUtils.tintDrawable(this, drawable, false);

        repaymentMoneyView = (TextView) findViewById(R.id.repayment_money);
        timeCountView = (TextView) findViewById(R.id.time_count);
        currentListMoneyView = (TextView) findViewById(R.id.current_list_money);
        withdrawDateView = (TextView) findViewById(R.id.withdraw_date);
        waitRepaymentCountView = (TextView) findViewById(R.id.wait_repayment_count);
        nextDateView = (TextView) findViewById(R.id.next_date);

        repaymentLayout = findViewById(R.id.repayment_layout);
        noRepaymentLayout = findViewById(R.id.no_repayment_layout);

        initTitleBar();

        initServices();
    }

    @Override
    protected String getTitleText() {
        return "我要还款";
    }

    @Override
    public void onClick(View v) {
        // Only the nav button is given this listener, so its click starts the coupon query.
        queryRepayment();
    }

    /**
     * 展示还款信息
     */
    private void showRepayment(RepaymentEntity repeyment) {
        if (repeyment == null) {
            repaymentLayout.setVisibility(View.GONE);
            noRepaymentLayout.setVisibility(View.VISIBLE);
        } else {
            noRepaymentLayout.setVisibility(View.GONE);
            repaymentLayout.setVisibility(View.VISIBLE);

            listingId = repeyment.listingId;
            loanId = repeyment.loanId;
            repaymentMoney = repeyment.getRepaymentMoney();
            repaymentMoneyView.setText(String.format("%s", MoneyFormatter.format(repaymentMoney)));
            currentListMoneyView.setText(String.format("%s元", MoneyFormatter.formatAmount(repeyment.getAmount())));

            try {
                nextDateView.setText(chineseDateFormat.format(dotDateFormat.parse(repeyment.repaymentDate)));
            } catch (ParseException e) {
                nextDateView.setText(repeyment.repaymentDate);
            }

            waitRepaymentCountView.setText(String.format("第%s期待还款(总计%s期)", repeyment.index, repeyment.count));

            // A negative overdueDay means the payment is overdue, so -3 shows "您已逾期3天" in red.
            // Zero or a positive value shows the days left in the theme color.
            if (repeyment.overdueDay < 0) {
                timeCountView.setText(String.format("您已逾期%s天", -repeyment.overdueDay));
                timeCountView.setTextColor(0xffff0000);
            } else {
                timeCountView.setText(String.format("距下一还款日%s天", repeyment.overdueDay));
                timeCountView.setTextColor(getResources().getColor(R.color.ppd_v3_font_color));
            }
        }
    }

    final void initServices() {
        // A reload resets both coupons, so a refresh drops any earlier coupon choice.
        selectedCoupon = CouponDialog.NoCoupon.create();
        pendingCoupon = CouponDialog.NoCoupon.create();
        userSession.showLoading(this);
        HashMap<String, String> params = new HashMap<>();
        esbClient.request(this, ApiUrls.getInstance().repaymentListing, params, new RepaymentListListener
                (this), new RepaymentLoadErrorListener(this));
    }

    List<RepaymentEntity> parseRepaymentData(ArrayList<RepaymentEntity> repaymentEntities) {
        RepaymentEntity earliest = findEarliestRepayment(repaymentEntities);
        // Only the earliest entry is wrapped, so at most one item reaches loadCompleted. A null or
        // empty input gives null, which shows the no-repayment layout.
        return earliest == null ? null : Collections.singletonList(earliest);
    }

    void loadCompleted(List<RepaymentEntity> entities) {
        showRepayment(entities == null || entities.isEmpty() ? null : entities.get(0));
    }

    private RepaymentEntity findEarliestRepayment(ArrayList<RepaymentEntity> repaymentEntities) {
        if (repaymentEntities == null || repaymentEntities.isEmpty()) {
            return null;
        }

        // Sorts the caller's list in place with the date comparator, and the first element after
        // sorting is returned.
        Collections.sort(repaymentEntities, new RepaymentDateComparator(this));

        RepaymentEntity repaymentEntity = repaymentEntities.get(0);

        return repaymentEntity;
    }

    /**
     * 查询用户的可用余额
     */
    private void loadCoupons() {
        userSession.showLoading(this);
        HashMap<String, String> params = new HashMap<>();
        esbClient.request(this, ApiUrls.getInstance().availableBalance, params, new RepaymentAmountListener(this),
                new RepaymentFetchErrorListener(this));
    }

    /**
     * 查询用户是否可用优惠券
     */
    private void queryRepayment() {
        userSession.showLoading(this);
        final HashMap<String, String> params = new HashMap<>(1);
        params.put("StatusId", String.valueOf(0));
        esbClient.request(this, ApiUrls.getInstance().repaymentCoupon, params, new CouponLoadListener(this),
                new CouponErrorListener(this));
    }

    public void showCouponDialog(ArrayList<CouponEntity> coupons) {
        // With no coupons the dialog is skipped and the flow goes straight to the balance query,
        // leaving selectedCoupon as it was.
        if (coupons == null || coupons.isEmpty()) {
            loadCoupons();
        } else {
            CouponDialog.show(getSupportFragmentManager(), coupons);
        }
    }

    @Override
    public void onCouponSelected(Coupon coupon) {
        double payAmount = calculatePayAmount(repaymentMoney, coupon);
        pendingCoupon = coupon;
        // Choosing no coupon commits it at once. A real coupon stays pending until
        // onDialogPositive copies it into selectedCoupon.
        if (coupon instanceof CouponDialog.NoCoupon) {
            selectedCoupon = coupon;
            loadCoupons();
        } else {
            // %.2f shows two decimals, so 500 less a 50 coupon reads as 450.00.
            DialogHelper.showMessage(getSupportFragmentManager(), String.format("使用优惠券后，实际还款金额 %.2f", payAmount));
        }
    }

    @Override
    public void onDialogPositive(DialogFragment dialog) {
        selectedCoupon = pendingCoupon;
        loadCoupons();
        dialog.dismiss();
    }

    @Override
    public void onDialogNegative(DialogFragment dialog) {
        dialog.dismiss();
        // Cancelling drops the pending choice but keeps any coupon committed earlier.
        pendingCoupon = CouponDialog.NoCoupon.create();
    }

    final String calculatePayText(double repaymentMoney, Coupon coupon) {
        return MoneyFormatter.format(calculatePayAmount(repaymentMoney, coupon));
    }

    final double calculatePayAmount(double repaymentMoney, Coupon coupon) {
        double repaymentMoneyRes = repaymentMoney;
        try {
            String amount = coupon.getValue();
            // The result is clamped at 0: 500 with a 50 coupon gives 450, and with a 600 coupon
            // gives 0. A null or unparsable coupon value leaves 500, because the exception is
            // swallowed.
            repaymentMoneyRes = Math.max(0, repaymentMoney - Double.parseDouble(amount));
        } catch (Exception e) {
        }

        return repaymentMoneyRes;
    }

    final void submitRepayment() {
        userSession.showLoading(this);
        Map<String, String> params = new HashMap<>();
        params.put("ListingId", listingId);
        // The full amount before any coupon goes here. The coupon is sent separately as CouponCode
        // only when a real one was selected.
        params.put("RepaymentAmount", MoneyFormatter.format(repaymentMoney));
        if (!(selectedCoupon instanceof CouponDialog.NoCoupon)) {
            params.put("CouponCode", selectedCoupon.getId());
        }
        params.put("RepaymentType", "1");
        params.put("LoanId", loanId);
        esbClient.request(this, ApiUrls.getInstance().subRepayment, params, new RepaymentSuccessListener(this),
                new WithdrawErrorListener
                        (this));
    }

    final void loadBankInfo() {
        userSession.showLoading(this);
        Map<String, String> params = new HashMap<>();
        params.put("BankType", "3");
        esbClient.request(this, ApiUrls.getInstance().userWithholdBanks, params, new BankAccountListener(this),
                new RepaymentErrorListener(this));
    }

    final void queryFee() {
        Map<String, String> params = new HashMap<>();
        // The fee is asked for on the amount after the selected coupon, formatted just as in
        // submitWithdraw so both requests carry the same figure.
        params.put("Amount", calculatePayText(repaymentMoney, selectedCoupon));
        params.put("FeeType", "v1");
        esbClient.request(this, ApiUrls.getInstance().calculateWithholdFee, params, new
                        RepaymentDetailListener(this),
                new RepaymentStatusErrorListener(this));
    }

    final void submitWithdraw() {
        Map<String, String> params = new HashMap<>();
        params.put("BankAccountId", bankAccountId);
        params.put("Amount", calculatePayText(repaymentMoney, selectedCoupon));
        // feeAndCodeHelper must already be set, or this line throws NullPointerException. It
        // supplies both the fee and the validation code.
        params.put("Fee", feeAndCodeHelper.getFeeAmount());
        params.put("Requestor", "4");
        params.put("ValidationCode", feeAndCodeHelper.getCode());
        params.put("OutTradeNo", "3");
        userSession.showLoading(this);
        esbClient.request(this, ApiUrls.getInstance().withholdProcess, params, new RepaymentActionListener
                (this), new RepaymentNetErrorListener(this));
    }
}
