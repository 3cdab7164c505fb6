package com.daldetec.loan.v3.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daldetec.loan.ESB.AppKeyStore;
import com.daldetec.loan.R;
import com.daldetec.loan.adapter.schedule.ScheduleItem;
import com.daldetec.loan.common.JavascriptManager;
import com.daldetec.loan.dialog.WithholdDialog;
import com.daldetec.loan.v2.ui.BindBankCardActivity;
import com.daldetec.loan.v2.ui.WithdrawalsSuccesActivity;
import com.daldetec.loan.v3.fragment.dialog.CouponDialog;
import com.daldetec.loan.v3.fragment.dialog.MessageDialog;
import com.daldetec.loan.v3.fragment.dialog.ScheduleQuitDialog;
import com.daldetec.maf.common.AppState;
import com.daldetec.maf.utils.PrefsUtils;
import com.daldetec.maf.utils.StorageUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 借款 SDK: 借款进度, 借款, 还款, 借款记录 (登录后, 应用校验已通过) */
@RunWith(RobolectricTestRunner.class)
public class LoanFlowTest {

    private static final String MOBILE = "13912345678";
    private Servers s;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        s = Servers.start().pointApp();
        Context ctx = RuntimeEnvironment.getApplication();
        // what a passed AppVerifier stores: the verified flag and the channel id
        PrefsUtils.putBoolean(ctx, StorageUtils.encode("app_verify_status_" + AppKeyStore.getInstance().getAppId()), true);
        AppKeyStore.getInstance().setChannelId("loan_sdk_LoanKing");
        user = s.ppdSignIn(MOBILE);
        // the amount evaluation started long ago, so it is over
        user.add("evaluation", JsonParser.parseString("{Start:0,Polls:0}"));
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void progressShowsTheScheduleAndItsActions() {
        AppState.putBoolean("isFirst", true);
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.schedule_list);
        Servers.waitFor(() -> list.getAdapter().getCount() == 3);
        clickAction(list, 1, "未绑定银行卡");
        assertEquals(BindBankCardActivity.class.getName(), next(activity));

        addCard();
        activity.findViewById(R.id.pro_refrsh).performClick();
        Servers.waitFor(() -> ((ScheduleItem) list.getAdapter().getItem(1)).title.equals("已绑定银行卡"));
        clickAction(list, 2, "确认借款");
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您当前可借额度为 8000.00 元", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(activity).peekNextStartedActivity().getIntExtra("userStutas", 0));
        assertEquals(V3WithdrawalsActivity.class.getName(), next(activity));

        activity.onBackPressed();
        DialogFragment quit = waitForDialog(activity, ScheduleQuitDialog.class.getName());
        ((AlertDialog) quit.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void borrowComputesTheTermAndCreatesTheListing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V3WithdrawalsActivity.class).putExtra("userStutas", 2);
        V3WithdrawalsActivity activity = Robolectric.buildActivity(V3WithdrawalsActivity.class, intent).setup().get();
        Servers.waitFor(() -> activity.rateAdapter != null && "8000".equals(activity.amountText.getText().toString()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.amountInput.setText("9000");
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals("提现金额大于当前可提现金额", ShadowToast.getTextOfLatestToast());

        activity.amountInput.setText("5000");
        ((RadioButton) activity.findViewById(R.id.radio_appreciation)).setChecked(true);
        assertEquals(4, activity.monthSpinner.getCount());
        activity.monthSpinner.setSelection(2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // the rate page's js oper(...) gets what the code joined: amount, term, year/hand/pay rate, pay type, mode, kind
        Field field = JavascriptManager.class.getDeclaredField("webView");
        field.setAccessible(true);
        ShadowWebView web = shadowOf((WebView) field.get(activity.javascriptManager));
        assertTrue(web.getLastLoadedUrl().contains("oper(\"5000\",6,\"20\",\"4\",\"2\",\"1\",\"1\",\"2\")"));
        // Robolectric's WebView runs no js: the page's answer (5000 at 20 %/year over 6 months, 6 % fees) comes through its bridge
        JavascriptManager.Bridge page = (JavascriptManager.Bridge) web.getJavascriptInterface("RateCalc");
        page.onResult("882.61@4700.00");
        ShadowLooper.idleMainLooper();
        assertEquals("882.61", activity.monthRepaymentText.getText().toString());
        // the term changes twice before the page answers: its answers come back in order and the last one stays shown
        activity.monthSpinner.setSelection(1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        activity.monthSpinner.setSelection(2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        page.onResult("1700.00@4700.00");
        page.onResult("882.61@4700.00");
        ShadowLooper.idleMainLooper();
        assertEquals("882.61", activity.monthRepaymentText.getText().toString());

        activity.findViewById(R.id.submit_btn).performClick();
        Servers.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(BindBankCardActivity.class.getName(), next(activity));
        assertFalse(user.has("listings"));

        addCard();
        activity.findViewById(R.id.submit_btn).performClick();
        Servers.waitFor(activity::isFinishing);
        assertEquals("4700.00", shadowOf(activity).peekNextStartedActivity().getStringExtra("arrival"));
        assertEquals(WithdrawalsSuccesActivity.class.getName(), next(activity));
        JsonObject listing = user.getAsJsonArray("listings").get(0).getAsJsonObject();
        assertEquals("5000.0|6|882.61|loan_sdk_LoanKing", listing.get("Amount") + "|" + listing.get("Months") + "|"
                + listing.get("MonthRepayment") + "|" + listing.get("ChannelSource").getAsString());
    }

    @Test
    public void repaysTheEarliestInstallmentWithACouponAndAWithholding() {
        addCard();
        JsonArray listings = new JsonArray();
        listings.add(listing(1002, 1, 0));
        listings.add(listing(1001, 1, 20));
        user.add("listings", listings);
        RepaymentActivity activity = Robolectric.buildActivity(RepaymentActivity.class).setup().get();
        TextView count = activity.findViewById(R.id.wait_repayment_count);
        Servers.waitFor(() -> count.getText().length() > 0);
        assertEquals("第1期待还款(总计6期)", count.getText().toString());
        assertEquals("1000.00", ((TextView) activity.findViewById(R.id.repayment_money)).getText().toString());

        activity.findViewById(R.id.nav_repayment_btn).performClick();
        shadowOf((AlertDialog) waitForDialog(activity, CouponDialog.class.getName()).getDialog()).clickOnItem(0);
        DialogFragment message = waitForDialog(activity, MessageDialog.class.getName());
        ((AlertDialog) message.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the balance (0) is short of 1000 - 20: the bank withholds 980 plus its fee, 0.5 % of it
        Servers.waitFor(() -> activity.feeAndCodeHelper != null && activity.feeAndCodeHelper.isShowing());
        WithholdDialog withhold = activity.feeAndCodeHelper;
        assertEquals("984.90", ((TextView) withhold.findViewById(R.id.amount_text)).getText().toString());
        withhold.findViewById(R.id.send_code_btn).performClick();
        Servers.waitFor(() -> s.ppd.withholdCodes.containsKey(MOBILE));
        ((TextView) withhold.findViewById(R.id.withhold_code)).setText(s.ppd.withholdCodes.get(MOBILE));
        withhold.findViewById(R.id.confirm_btn).performClick();
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "还款成功".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));

        assertEquals(0, listings.get(0).getAsJsonObject().get("Paid").getAsInt());
        JsonObject paid = listings.get(1).getAsJsonObject();
        assertEquals(1, paid.get("Paid").getAsInt());
        assertEquals("{\"Index\":1,\"Amount\":980.0,\"CouponCode\":\"CP1\"", paid.getAsJsonArray("Repayments").get(0).toString().split(",\"Date")[0]);
        assertEquals(0, user.get("balance").getAsDouble(), 0);
    }

    @Test
    public void aConfirmedCouponIsDroppedWhenNoCouponIsPickedAfter() {
        addCard();
        JsonArray listings = new JsonArray();
        listings.add(listing(1001, 1, 20));
        user.add("listings", listings);
        RepaymentActivity activity = Robolectric.buildActivity(RepaymentActivity.class).setup().get();
        Servers.waitFor(() -> ((TextView) activity.findViewById(R.id.wait_repayment_count)).length() > 0);
        activity.findViewById(R.id.nav_repayment_btn).performClick();
        shadowOf((AlertDialog) waitForDialog(activity, CouponDialog.class.getName()).getDialog()).clickOnItem(0);
        ((AlertDialog) waitForDialog(activity, MessageDialog.class.getName()).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Servers.waitFor(() -> activity.feeAndCodeHelper != null && activity.feeAndCodeHelper.isShowing());
        WithholdDialog withCoupon = activity.feeAndCodeHelper;
        withCoupon.dismiss();

        activity.findViewById(R.id.nav_repayment_btn).performClick();
        AlertDialog coupons = (AlertDialog) waitForDialog(activity, CouponDialog.class.getName()).getDialog();
        shadowOf(coupons).clickOnItem(coupons.getListView().getCount() - 1);
        Servers.waitFor(() -> activity.feeAndCodeHelper != withCoupon && activity.feeAndCodeHelper.isShowing());
        // no coupon: the bank withholds the whole 1000 plus its fee
        assertEquals("1005.00", ((TextView) activity.feeAndCodeHelper.findViewById(R.id.amount_text)).getText().toString());
    }

    @Test
    public void recordsOpenProgressOrRepayment() {
        JsonArray listings = new JsonArray();
        listings.add(listing(1001, 2, 60));
        listings.add(listing(1002, 1, 10));
        listings.add(listing(1003, 0, 0));
        user.add("listings", listings);
        LoanRecordActivity activity = Robolectric.buildActivity(LoanRecordActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        Servers.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(3, list.getAdapter().getCount());
        String[] expected = {"借款编号 1003|审核中|" + ProgressActivity.class.getName(),
                "借款编号 1002|还款中|" + RepaymentActivity.class.getName(), "借款编号 1001|借款失败|null"};
        for (int i = 0; i < 3; i++) {
            View item = list.getAdapter().getView(i, null, list);
            list.performItemClick(item, i, i);
            assertEquals(expected[i], ((TextView) item.findViewById(R.id.desc)).getText() + "|"
                    + ((TextView) item.findViewById(R.id.status)).getText() + "|" + next(activity));
        }
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static DialogFragment waitForDialog(FragmentActivity activity, String tag) {
        Servers.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** a listing of 6000 over 6 months (1000 a month) that passed the pre-audit (1) or not (0 waiting, 2 failed) daysAgo days ago */
    private static JsonObject listing(int id, int preAudit, int daysAgo) {
        return JsonParser.parseString(String.format("{ListingId:%d,LoanId:'L%d',Amount:6000,Months:6,MonthRepayment:1000,IsPay:true,"
                + "PreAudit:%d,AuditTime:%d,Paid:0,Repayments:[]}", id, id, preAudit, System.currentTimeMillis() - daysAgo * 86400000L)).getAsJsonObject();
    }

    private static void clickAction(ListView list, int position, String text) {
        Button action = list.getAdapter().getView(position, null, list).findViewById(R.id.schedule_action);
        assertEquals(text, action.getText().toString());
        action.performClick();
    }

    private void addCard() {
        user.add("cards", JsonParser.parseString("[{BankAccountId:1,BankId:'1',BankCardNum:'6225880212345678'}]"));
    }
}
