package com.wellatra.loanking.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellatra.loanking.R;
import com.wellatra.loanking.database.GlobalDBController;
import com.wellatra.loanking.database.GlobalSimpleDB;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.module.earnmoney.MDLMyQRCodeActivity;
import com.wellatra.loanking.module.home.MDLMainActivity;
import com.wellatra.loanking.module.launch.MDLSplashActivity;
import com.wellatra.loanking.module.login.CheckLoginTool;
import com.wellatra.loanking.module.login.MDLLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalHolderTest {

    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = Servers.start().pointApp();
    }

    @After
    public void tearDown() throws Exception {
        GlobalHolder.getHolder().SingOut();
        Field pending = CheckLoginTool.class.getDeclaredField("destRunnable"); // 未登录时留下的待办
        pending.setAccessible(true);
        pending.set(null, null);
        servers.stop();
    }

    /**
     * 登录保存在本地的用户在重启后仍在: 需登录的外部链接直接打开页面, 请求带着保存的 token 被服务器接受;
     * 退出后重启则要求登录
     */
    @Test
    public void signedInUserSurvivesRestart_signOutDoesNot() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("wid", "20001");
        user.addProperty("token", "tk-20001");
        user.addProperty("phone", "13700000001");
        user.addProperty("nickName", "老王");
        servers.loanKing.users.put("13700000001", user);
        // 登录成功时 AccountBaseActivity.saveLogin 保存的内容
        GlobalDBController.storeUser("dev", "13700000001", "", "20001", "老王", "0086", "tk-20001");

        restart();
        Activity qr = Robolectric.buildActivity(MDLMyQRCodeActivity.class, afterDeepLink()).setup().get();
        TextView title = qr.findViewById(R.id.titleTxtView);
        Servers.waitFor(() -> "我的二维码".equals(title.getText().toString()));
        assertEquals("我的二维码", title.getText().toString());
        assertEquals("13700000001", GlobalHolder.getHolder().getUser().phone);

        GlobalHolder.getHolder().SingOut();
        restart();
        assertFalse(GlobalHolder.getHolder().hasSignIn());
        assertEquals(MDLLoginActivity.class.getName(), afterDeepLink().getComponent().getClassName());
    }

    /** 新进程: 内存中的全局会话不在了, 只剩本地保存的 */
    private static void restart() throws Exception {
        Field holder = GlobalHolder.class.getDeclaredField("holder");
        holder.setAccessible(true);
        holder.set(null, null);
    }

    /** 外部链接唤起 (已看过引导): 启动页把链接交给首页, 链接要求登录, 经 CheckLoginTool 后返回下一个打开的页面 */
    private static Intent afterDeepLink() {
        GlobalSimpleDB.store(RuntimeEnvironment.getApplication(), "FIRST_LAUNCH", false);
        Util.saveVersionTag(RuntimeEnvironment.getApplication());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("leledaiapp://MDLMyQRCode?log=1"));
        MDLSplashActivity splash = Robolectric.buildActivity(MDLSplashActivity.class, link).setup().get();
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        while (toMain.getComponent() == null) toMain = shadowOf(splash).getNextStartedActivity();
        MDLMainActivity main = Robolectric.buildActivity(MDLMainActivity.class, toMain).setup().get();
        Intent check = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckLoginTool.class.getName(), check.getComponent().getClassName());
        CheckLoginTool tool = Robolectric.buildActivity(CheckLoginTool.class, check).setup().get();
        Intent next = shadowOf(tool).getNextStartedActivity();
        if (next == null) next = shadowOf(main).getNextStartedActivity();
        assertTrue(next != null);
        return next;
    }
}
