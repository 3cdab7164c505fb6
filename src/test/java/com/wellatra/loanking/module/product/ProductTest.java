package com.wellatra.loanking.module.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wellatra.loanking.R;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.database.GlobalDBController;
import com.wellatra.loanking.module.login.MDLLoginDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ProductTest {

    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = Servers.start().pointApp();
        GlobalHolder.getHolder().SingOut();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 详情各块; 滚轮选 12 个月算月供; 未登录申请 → 登录弹窗登录; 再申请 → 服务器记下申请, 打开它给的申请页 */
    @Test
    public void detailPaymentLoginAndApply() {
        Activity detail = openDetail();
        for (String s : new String[]{"闪电贷", "放款快", "利息低", "申请条件", "年满18周岁", "审核很快, 体验不错 2", "1.5%"}) {
            assertTrue(s, hasText(detail.getWindow().getDecorView(), s));
        }
        detail.findViewById(R.id.loanTimeView).performClick();
        pick(1);
        assertEquals("12个月", ((TextView) detail.findViewById(R.id.loanTimeEditView)).getText().toString());
        assertEquals("295", ((TextView) detail.findViewById(R.id.loanPaymentTxtView)).getText().toString());

        detail.findViewById(R.id.commitTxtView).performClick();
        Activity login = Robolectric.buildActivity(MDLLoginDialogActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        String phone = "13822223333";
        ((EditText) login.findViewById(R.id.phoneEditView)).setText(phone);
        login.findViewById(R.id.get_valid_sms).performClick();
        Servers.waitFor(() -> servers.loanKing.smsCodes.containsKey(phone));
        ((EditText) login.findViewById(R.id.validCodeEditView)).setText(servers.loanKing.smsCodes.get(phone));
        login.findViewById(R.id.login_commit).performClick();
        Servers.waitFor(login::isFinishing);
        assertTrue(GlobalHolder.getHolder().hasSignIn());

        detail.findViewById(R.id.commitTxtView).performClick();
        Servers.waitFor(() -> !servers.loanKing.applications.isEmpty() && networkIdle());
        JsonObject application = servers.loanKing.applications.get(0);
        assertEquals("3000|121", application.get("amount").getAsString() + "|" + application.get("deadline").getAsString());// 12 期, 单位 1 (月)
        Intent h5 = shadowOf(detail).getNextStartedActivity();
        assertEquals(MDLProductDetailH5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals(servers.url("/apply/P1001"), h5.getStringExtra("h5_url"));
    }

    /** 超额 1100002, 重复申请 1100001: 各弹"知道了/看看其他产品"的提示, 后者关闭详情 */
    @Test
    public void refusalsShowTheirDialog() {
        signIn();
        Activity detail = openDetail();
        EditText amount = (EditText) detail.findViewById(R.id.loanAmountEditView);
        amount.setText("9000");
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        detail.findViewById(R.id.commitTxtView).performClick();
        assertEquals("申请金额超出该产品最高额度5000元, 看看其他产品吧", refusal(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(servers.loanKing.applications.isEmpty());

        amount.setText("5000");
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        detail.findViewById(R.id.commitTxtView).performClick();
        Servers.waitFor(() -> servers.loanKing.applications.size() == 1);
        detail.findViewById(R.id.commitTxtView).performClick();
        assertEquals("您已申请过该产品, 请耐心等待审核", refusal(DialogInterface.BUTTON_POSITIVE));
        assertTrue(detail.isFinishing());
    }

    /** 产品评论: 头部总数与标签, 每页 20 条, 翻到最后一页 */
    @Test
    public void commentsArePaged() {
        JsonArray comments = servers.loanKing.seed.getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("comments");
        for (int i = 6; i <= 25; i++) comments.add(comments.get(0).getAsJsonObject().deepCopy());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MDLProductCommentActivity.class).putExtra("productId", "P1001").putExtra("productName", "闪电贷");
        Activity page = Robolectric.buildActivity(MDLProductCommentActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.commentRecycleView);
        Servers.waitFor(() -> list.getAdapter().getItemCount() == 23);
        assertEquals("闪电贷评论", ((TextView) page.findViewById(R.id.common_toplayout_title)).getText().toString());
        assertTrue(hasText(list.getChildAt(1), "25") && hasText(list.getChildAt(1), "额度高"));
        list.scrollBy(0, 100000);
        Servers.waitFor(() -> list.getAdapter().getItemCount() == 28);
        list.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper();
        assertTrue(hasText(list, "没有更多了"));
    }

    /** 精准推荐: 滚轮选"2万以上"提交 → 产品列表按表单查询 → 点产品进详情 */
    @Test
    public void preciseRecommendShowsMatchingProducts() {
        String wid = signIn();
        Activity form = Robolectric.buildActivity(MDLPreciseRecommendActivity.class).setup().get();
        Servers.waitFor(() -> form.findViewById(R.id.commitTxtView).isShown());
        ArrayList<View> rows = new ArrayList<>();
        form.findViewById(R.id.frameLayout).findViewsWithText(rows, "借款金额", View.FIND_VIEWS_WITH_TEXT);
        View row = rows.get(0);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        pick(2);
        form.findViewById(R.id.commitTxtView).performClick();

        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals("3", ((HashMap<?, ?>) next.getSerializableExtra("form_label")).get("amount_label"));
        Activity products = Robolectric.buildActivity(MDLProductListActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) products.findViewById(R.id.recyclerView);
        Servers.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(hasText(list, "工薪贷") && hasText(list, "拍拍贷") && !hasText(list, "闪电贷"));
        assertEquals("3", servers.loanKing.forms.get(wid).get("recommendationInfo").get("amount_label"));
        list.getChildAt(1).findViewById(R.id.productInfoView).performClick();
        assertEquals("P1003", shadowOf(products).getNextStartedActivity().getStringExtra("productId"));
    }

    /** 申请页: 加载完把标题和地址报给服务器; 返回时弹推荐(换一批, 不再提醒); 不再提醒后返回直接关闭 */
    @Test
    public void h5PageReportsUrlAndRecommendsUntilNeverRemind() {
        signIn();
        Activity h5 = openH5();
        WebView web = (WebView) h5.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(servers.url("/apply/P1001"), shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onReceivedTitle(web, "闪电贷申请");
        shadow.getWebViewClient().onPageFinished(web, servers.url("/apply/P1001?step=2"));
        Servers.waitFor(() -> !servers.loanKing.partnerUrls.isEmpty() && networkIdle());
        JsonObject bound = servers.loanKing.partnerUrls.get(0);
        assertEquals("P1001|闪电贷申请|" + servers.url("/apply/P1001?step=2"),
                bound.get("productId").getAsString() + "|" + bound.get("h5Title").getAsString() + "|" + bound.get("h5Url").getAsString());

        h5.findViewById(R.id.common_toplayout_left).performClick();
        Intent next = shadowOf(h5).getNextStartedActivityForResult().intent;
        Activity recommend = Robolectric.buildActivity(MDLProductRecommendActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) recommend.findViewById(R.id.recyclerView);
        assertTrue(hasText(list, "闪电贷") && hasText(list, "小额速借") && !hasText(list, "应急钱包"));
        recommend.findViewById(R.id.updateTxtView).performClick();
        Servers.waitFor(() -> hasText(list, "应急钱包"));
        assertTrue(hasText(list, "拍拍贷") && !hasText(list, "闪电贷"));
        ((CheckBox) recommend.findViewById(R.id.checkbox)).setChecked(true);
        recommend.findViewById(R.id.closeImgView).performClick();
        Servers.waitFor(() -> servers.loanKing.users.get("13844445555").has("noRemind") && networkIdle());
        assertTrue(recommend.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recommend).getResultCode());
        shadowOf(h5).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(h5.isFinishing());

        Activity again = openH5();
        again.findViewById(R.id.common_toplayout_left).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    /** signs in the way the login stores a user the server issued a token to; returns the wid */
    private String signIn() {
        JsonObject req = new JsonObject();
        req.addProperty("phoneNumber", "13844445555");
        servers.loanKing.answer("/sendMessage", req);
        req.addProperty("validateCode", servers.loanKing.smsCodes.get("13844445555"));
        JsonObject user = servers.loanKing.answer("/login", req).getAsJsonObject("data");
        String wid = user.get("wid").getAsString();
        GlobalDBController.storeUser("", user.get("phone").getAsString(), "", wid, "", "0086", user.get("token").getAsString());
        return wid;
    }

    private Activity openDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MDLProductDetailActivity.class).putExtra("productId", "P1001");
        Activity detail = Robolectric.buildActivity(MDLProductDetailActivity.class, intent).setup().get();
        Servers.waitFor(() -> detail.findViewById(R.id.commitTxtView).isShown());
        return detail;
    }

    private Activity openH5() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MDLProductDetailH5Activity.class)
                .putExtra("productId", "P1001").putExtra("h5_url", servers.url("/apply/P1001"));
        Activity h5 = Robolectric.buildActivity(MDLProductDetailH5Activity.class, intent).setup().get();
        Servers.waitFor(ProductTest::networkIdle);
        return h5;
    }

    /** no app request in flight (a socket read counts as runnable) */
    private static boolean networkIdle() {
        return Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("HttpUtil-") && t.getState() == Thread.State.RUNNABLE);
    }

    /** waits for the refusal dialog (知道了 / 看看其他产品), taps the button, returns its message */
    private static String refusal(int button) {
        Servers.waitFor(() -> dialog() != null);
        AlertDialog dialog = dialog();
        assertEquals("知道了|看看其他产品", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "|" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return message;
    }

    private static AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || d instanceof ProgressDialog || !d.isShowing() ? null : d;
    }

    private static boolean hasText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(View::isShown);
    }

    /** on the wheel dialog just opened: a finger pushes the wheel up by this many rows, then 确定 */
    private static void pick(int rows) {
        ShadowLooper.idleMainLooper();
        View v = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.wheelViewLayout)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dy = -v.getHeight() / 5f * (rows + 0.3f);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomOkBtn).performClick();
        ShadowLooper.idleMainLooper();
    }
}
