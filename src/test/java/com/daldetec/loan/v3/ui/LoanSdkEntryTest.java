package com.daldetec.loan.v3.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.AppKeyStore;
import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.js.module.impl.DataStorageModule;
import com.daldetec.loan.js.module.impl.HttpModule;
import com.daldetec.loan.js.module.impl.StepModule;
import com.daldetec.loan.js.module.impl.WebActionModule;
import com.daldetec.loan.polling.FakeInitActivity;
import com.daldetec.loan.ui.LoginActivity;
import com.daldetec.loan.ui.PersonalInfoActivity;
import com.daldetec.loan.v3.fragment.HomeFragment;
import com.daldetec.loan.v3.fragment.UserFragment;
import com.daldetec.maf.common.AppState;
import com.daldetec.maf.utils.PrefsUtils;
import com.daldetec.maf.utils.StorageUtils;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.wellatra.loanking.R;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.module.product.MDLProductDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import replacement.Servers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoanSdkEntryTest {

    private static final String PHONE = "13912345678";
    private Servers servers;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        servers = Servers.start().pointApp();
    }

    @After
    public void tearDown() {
        servers.stop();
        GlobalHolder.getHolder().SingOut();
        SessionStore.getInstance().clearSession(app);
    }

    /** 拍拍贷产品 → 申请 → SDK 入口: 电话权限 → 公私钥 → 应用校验被拒 → 提示借款服务不可用并关闭 */
    @Test
    public void paipaidaiProductEntersSdkAndIsRefusedByLicenceCheck() {
        servers.loanKingSignIn(PHONE);
        Intent detail = new Intent(app, MDLProductDetailActivity.class).putExtra("productId", "P1005");
        MDLProductDetailActivity product = Robolectric.buildActivity(MDLProductDetailActivity.class, detail).setup().get();
        Servers.waitFor(() -> ((TextView) product.findViewById(R.id.loanAmountEditView)).length() > 0);
        product.findViewById(R.id.commitTxtView).performClick();
        Intent launch = next(InitActivity.class);
        assertEquals(PHONE, launch.getStringExtra("extra_mobile"));

        Activity fake = Robolectric.buildActivity(FakeInitActivity.class).setup().get();
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        String[] phoneState = {Manifest.permission.READ_PHONE_STATE};
        assertArrayEquals(phoneState, shadowOf(init).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(phoneState);
        init.onRequestPermissionsResult(4, phoneState, new int[]{PackageManager.PERMISSION_GRANTED});
        Servers.waitFor(init::isFinishing);

        assertTrue(init.isFinishing());
        assertEquals("借款服务不可用，请联系客服", ShadowToast.getTextOfLatestToast());
        assertTrue(fake.isFinishing());
        assertEquals("queryapplicationinfobyappid", servers.ppd.requests.get(servers.ppd.requests.size() - 1).get("_api").getAsString());
    }

    /** 账号绑定: 宿主传入的新手机号 → QueryRefreshToken → AccountExist(否) → 白名单一键注册 → 已登录, 进入 SDK 首页; 无手机号且未登录 → SDK 登录页;
     *  已开户的手机号 → AccountExist(是) → RefreshToken 续期 → SDK 首页; 过期的 access token (GTW-BRQ-INVALIDTOKEN) 续期后重发 */
    @Test
    public void accountBindingRegistersWhitelistedMobileOrAsksToLogIn() {
        passLicenceCheck();
        Intent launch = new Intent(app, InitActivity.class).putExtra("extra_mobile", PHONE);
        assertEquals(MainActivity.class.getName(), runInit(launch).getComponent().getClassName());
        assertTrue(servers.ppd.users.containsKey(PHONE));
        assertEquals(servers.ppd.users.get(PHONE).get("AccessToken").getAsString(), PrefsUtils.getString(app, "token"));
        assertTrue(SessionStore.getInstance().matchesPassedMobile(app, PHONE));
        assertEquals(Arrays.asList("queryrefreshtoken", "accountexist", "register"), apis());

        SessionStore.getInstance().clearSession(app);
        Intent login = runInit(new Intent(app, InitActivity.class).putExtra("extra_mobile", ""));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(3, servers.ppd.requests.size());

        Intent home = runInit(new Intent(app, InitActivity.class).putExtra("extra_mobile", PHONE));
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Arrays.asList("queryrefreshtoken", "accountexist", "refreshtoken"), apis().subList(3, apis().size()));
        JsonObject renewed = servers.ppd.users.get(PHONE);
        assertEquals(renewed.get("AccessToken").getAsString(), PrefsUtils.getString(app, "token"));

        SessionStore.getInstance().saveTokens(app, "expired", renewed.get("RefreshToken").getAsString());
        Robolectric.buildActivity(MainActivity.class, home).setup();
        Servers.waitFor(() -> apis().size() == 12);
        List<String> retried = new ArrayList<>(apis().subList(6, apis().size()));
        Collections.sort(retried);
        assertEquals(Arrays.asList("getcurrentuseramount", "getcurrentuseramount", "getuserwaitingrepaymentamount",
                "getuserwaitingrepaymentamount", "refreshtoken", "refreshtoken"), retried);
        assertTrue(SessionStore.getInstance().hasSession(app));
        assertFalse(ShadowToast.showedToast("登录信息过期，请重新登录"));
    }

    /** 用户状态 → 新用户首页 (会员人数, 优惠券弹一次, 金额期限 → 个人信息第 1 步); 老用户首页 Tab (首页/我的, 未登录时点我的 → 登录) */
    @Test
    public void userStatusOpensNewUserHomeThenPersonalInfoAndMainTabs() {
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG);
        QueryUserStatusActivity.start(app);
        QueryUserStatusActivity query = Robolectric.buildActivity(QueryUserStatusActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Servers.waitFor(query::isFinishing);
        Intent news = shadowOf(query).getNextStartedActivity();
        assertEquals(NewsMainActivity.class.getName(), news.getComponent().getClassName());
        assertTrue(AppState.getBoolean("isFirst", false));

        NewsMainActivity home = Robolectric.buildActivity(NewsMainActivity.class, news).setup().get();
        TextView member = home.findViewById(R.id.member_info);
        Servers.waitFor(() -> member.length() > 0 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.button) != null);
        assertEquals("恭喜您成为安心借第 1000001 位用户！", member.getText().toString());
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertTrue(coupon.isShowing());
        coupon.findViewById(R.id.button).performClick();
        assertFalse(coupon.isShowing());
        int calls = servers.ppd.requests.size();
        NewsMainActivity again = Robolectric.buildActivity(NewsMainActivity.class, news).setup().get();
        assertEquals(member.getText().toString(), ((TextView) again.findViewById(R.id.member_info)).getText().toString());

        ((TextView) again.findViewById(R.id.input_amount)).setText("3000");
        ((Spinner) again.findViewById(R.id.month_spinner)).setSelection(1);
        again.findViewById(R.id.withdrawals_btn).performClick();
        Intent step = next(PersonalInfoActivity.class);
        assertEquals(1, step.getIntExtra("current_tab_step", 0));
        assertEquals(Arrays.asList("newusersetup"), apis().subList(calls, apis().size()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Servers.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof HomeFragment
                && apis().contains("getuserwaitingrepaymentamount"));
        main.findViewById(R.id.main_user).performClick();
        ShadowLooper.idleMainLooper();
        Fragment user = main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        assertTrue(user instanceof UserFragment);
        assertEquals("139****5678", ((TextView) user.getView().findViewById(R.id.user_mobile)).getText().toString());
        main.findViewById(R.id.main_home).performClick();
        SessionStore.getInstance().clearSession(app);
        main.findViewById(R.id.main_user).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((RadioButton) main.findViewById(R.id.main_home)).isChecked());
    }

    /** 用户状态查询失败时按上次保存的结果: 老用户 (IsNewUser 为 false) 进首页 Tab */
    @Test
    public void returningUserOpensMainTabsWhenStatusQueryFails() {
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG);
        AppState.saveBoolean("isFirst", false);
        ApiUrls.getInstance().isFirstUser = servers.url("/ppd/photos/none.jpg");// 404
        QueryUserStatusActivity.start(app);
        QueryUserStatusActivity query = Robolectric.buildActivity(QueryUserStatusActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Servers.waitFor(query::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(query).getNextStartedActivity().getComponent().getClassName());
    }

    /** H5 容器: 页面按 JS 调用 DataStorage / Http / WebAction / Step 模块, 回调脚本回到页面; 加载框从 JavaBridge 线程显示、关闭 */
    @Test
    public void hybridPageCallsItsJsModules() throws Exception {
        signIn();
        String page = servers.url("/h5/sdk/auth.html");
        ActivityController<HybridWebClientActivity> controller = Robolectric.buildActivity(HybridWebClientActivity.class,
                HybridWebClientActivity.createIntent(app, page).putExtra("extra_title", "认证")).setup();
        HybridWebClientActivity web = controller.get();
        ShadowWebView view = shadowOf((WebView) web.findViewById(R.id.web_view));
        assertEquals(page, view.getLastLoadedUrl());
        assertEquals("认证", ((TextView) web.findViewById(R.id.title_textview)).getText().toString());

        DataStorageModule storage = (DataStorageModule) view.getJavascriptInterface("DataStorage");
        storage.save("mobile", "13800138000");
        storage.save("city", "上海'浦东");
        storage.get("mobile", "onMobile");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:onMobile('13800138000')", view.getLastLoadedUrl());
        storage.get("city", "onCity");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:onCity('上海\\'浦东')", view.getLastLoadedUrl());

        ((HttpModule) view.getJavascriptInterface("Http")).post("/PPDMobileBorrow/UserService/GetAvailableBalance", "{}", "onBalance");
        Servers.waitFor(() -> view.getLastLoadedUrl().startsWith("javascript:onBalance("));
        String answer = view.getLastLoadedUrl();
        assertTrue(answer, answer.contains("\"ResultCode\":0") && answer.contains("\"Content\":0"));

        WebActionModule action = (WebActionModule) view.getJavascriptInterface("WebAction");
        onJsThread(action::showLoading);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        onJsThread(action::dismissLoading);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        action.registerPageStatus("onStatus");
        controller.pause();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:onStatus('pause')", view.getLastLoadedUrl());
        action.showToast("已提交");
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        action.open(servers.url("/h5/sdk/next.html"));
        assertEquals(servers.url("/h5/sdk/next.html"), shadowOf(web).getNextStartedActivity().getStringExtra("extra_url"));
        ((StepModule) view.getJavascriptInterface("Step")).next(servers.url("/h5/sdk/step2.html"));
        ShadowLooper.idleMainLooper();
        assertEquals(servers.url("/h5/sdk/step2.html"), view.getLastLoadedUrl());
        ((StepModule) view.getJavascriptInterface("Step")).next("");
        ShadowLooper.idleMainLooper();
        assertTrue(web.isFinishing());
    }

    /** 服务端为该手机号开户; 本地保存注册成功时保存的内容 (令牌, openid, 手机号, 优惠券提示一次) */
    private void signIn() {
        Headers none = new Headers();
        servers.ppd.answer("/auth/registerservice/register", none, "{'Mobile':'" + PHONE + "','Role':'8'}");
        JsonObject u = servers.ppd.users.get(PHONE);
        SessionStore.getInstance().saveTokens(app, u.get("AccessToken").getAsString(), u.get("RefreshToken").getAsString())
                .saveOpenId(app, u.get("OpenID").getAsString()).saveMobile(app, PHONE);
        CouponActivity.markShowTimesOnce();
        passLicenceCheck();
    }

    /** 等到最近启动的页面是 type (应答到达之后), 取出它 */
    private Intent next(Class<?> type) {
        Servers.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null && shadowOf(app).peekNextStartedActivity().getComponent() != null
                && type.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent() == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** 像页面那样在 JavaBridge 线程上调用 */
    private static void onJsThread(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call);
        bridge.start();
        bridge.join();
        ShadowLooper.idleMainLooper();
    }

    private Intent runInit(Intent launch) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        Servers.waitFor(init::isFinishing);
        assertTrue(init.isFinishing());
        return shadowOf(init).getNextStartedActivity();
    }

    /** 保存 AppVerifier 校验通过时保存的内容: 校验标志与渠道号 */
    private void passLicenceCheck() {
        String appId = AppKeyStore.getInstance().getAppId();
        PrefsUtils.putBoolean(app, StorageUtils.encode("app_verify_status_" + appId), true);
        AppKeyStore.getInstance().setChannelId("loan_sdk_LoanKing");
    }

    private List<String> apis() {
        List<String> names = new ArrayList<>();
        for (JsonObject r : servers.ppd.requests) names.add(r.get("_api").getAsString());
        return names;
    }
}
