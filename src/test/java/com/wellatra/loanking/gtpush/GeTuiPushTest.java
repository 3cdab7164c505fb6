package com.wellatra.loanking.gtpush;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.wellatra.loanking.R;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.entities.UserInfo;
import com.wellatra.loanking.module.launch.MDLSplashActivity;
import com.wellatra.loanking.module.login.CheckLoginTool;
import com.wellatra.loanking.module.login.MDLLoginActivity;
import com.wellatra.loanking.utils.NotificationTransferActivity;
import com.wellatra.loanking.webview.BaseWebViewActivity;
import com.wellatra.loanking.webview.Model.Segue.BaseSegueParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;

import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeTuiPushTest {

    private Servers servers;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        servers = Servers.start().pointApp();
        GlobalHolder.getHolder().SingOut();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 推送 → 通知栏 → 点击 → 未登录时先登录（登录绑定个推标签）→ 打开推送指定的页面 */
    @Test
    public void pushNotificationOpensTargetAfterLogin() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MDLSplashActivity.class).setup();
        String url = servers.url("/h5/activity");
        String payload = "{'t':'1','c':'您的额度已提升','s':{'dest':'BaseWebViewActivity','segue':{'web':{'url':'" + url + "'}}}}";
        assertTrue(PushManager.getInstance().deliver(app, payload.getBytes(StandardCharsets.UTF_8)));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("您的额度已提升", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ShadowActivity transfer = shadowOf(Robolectric.buildActivity(NotificationTransferActivity.class, tap).setup().get());
        Servers.waitFor(() -> hasEvent("MDLAppPush", "push"));
        assertTrue(hasEvent("MDLAppPush", "push"));

        ActivityController<CheckLoginTool> check = Robolectric.buildActivity(CheckLoginTool.class, next(transfer, CheckLoginTool.class)).setup();
        MDLLoginActivity login = Robolectric.buildActivity(MDLLoginActivity.class, next(shadowOf(check.get()), MDLLoginActivity.class)).setup().get();
        String phone = "13812345678";
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        login.findViewById(R.id.get_valid_sms).performClick();
        Servers.waitFor(() -> servers.loanKing.smsCodes.containsKey(phone));
        ((EditText) login.findViewById(R.id.valid_number)).setText(servers.loanKing.smsCodes.get(phone));
        login.findViewById(R.id.login_commit).performClick();
        Servers.waitFor(() -> GlobalHolder.getHolder().hasSignIn());
        String wid = servers.loanKing.users.get(phone).get("wid").getAsString();
        assertTrue(PushManager.getInstance().getTags().contains("vd_" + wid));

        check.pause().resume();
        Intent target = next(shadowOf(check.get()), BaseWebViewActivity.class);
        assertNotNull(target);
        BaseSegueParams segue = (BaseSegueParams) target.getSerializableExtra("segue");
        assertEquals(url, segue.getWeb().getUrl());
    }

    /** 已登录时个推 clientid 上报服务器；t=0 或无法解析的推送不提示；没有跳转的推送点击后只回到首页 */
    @Test
    public void clientIdReportedAndSilentOrPlainPushes() {
        JsonObject req = new JsonObject();
        req.addProperty("phoneNumber", "13800002222");
        servers.loanKing.answer("/sendMessage", req);
        req.addProperty("validateCode", servers.loanKing.smsCodes.get("13800002222"));
        JsonObject user = servers.loanKing.answer("/login", req).getAsJsonObject("data");
        GlobalHolder.getHolder().setUser(new Gson().fromJson(user, UserInfo.class));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MDLSplashActivity.class).setup();
        Servers.waitFor(() -> user.has("getuiDeviceid"));
        assertEquals(PushManager.getInstance().getClientid(app), user.get("getuiDeviceid").getAsString());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PushManager.getInstance().deliver(app, "{'t':'0','c':'静默'}".getBytes(StandardCharsets.UTF_8));
        PushManager.getInstance().deliver(app, "not json".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        PushManager.getInstance().deliver(app, "{'t':'2','c':'系统公告'}".getBytes(StandardCharsets.UTF_8));
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        NotificationTransferActivity transfer = Robolectric.buildActivity(NotificationTransferActivity.class, tap).setup().get();
        assertNull(next(shadowOf(transfer), CheckLoginTool.class));
        assertTrue(transfer.isFinishing());
    }

    private boolean hasEvent(String page, String element) {
        synchronized (servers.statistics) {
            return servers.statistics.stream().anyMatch(e -> page.equals(e.get("wmpagename")) && element.equals(e.get("wmelementid")));
        }
    }

    private static Intent next(ShadowActivity activity, Class<?> type) {
        for (Intent i = activity.getNextStartedActivity(); i != null; i = activity.getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        return null;
    }
}
