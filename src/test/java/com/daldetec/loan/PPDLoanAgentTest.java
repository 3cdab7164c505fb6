package com.daldetec.loan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.daldetec.loan.ESB.AppKeyStore;
import com.daldetec.loan.ESB.MissingTokenException;
import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.polling.FakeInitActivity;
import com.daldetec.loan.ui.LoginActivity;
import com.daldetec.loan.v3.ui.InitActivity;
import com.daldetec.loan.v3.ui.MainActivity;
import com.daldetec.maf.common.AppState;
import com.daldetec.maf.utils.PrefsUtils;
import com.daldetec.maf.utils.StorageUtils;
import com.sun.net.httpserver.Headers;
import com.wellatra.loanking.R;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.module.my.MDLSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PPDLoanAgentTest {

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
    }

    /** 宿主设置页退出登录 → PPDLoanAgent.logout: SDK 的令牌、openid、手机号 (含内存缓存) 与宿主传入的手机号都被清除;
     *  之后金额通知的入口 FakeInitActivity 不带手机号进入, 不请求拍拍贷, 直接到 SDK 登录页 */
    @Test
    public void hostLogoutClearsSdkSession() {
        servers.loanKingSignIn(PHONE);
        servers.ppd.answer("/auth/registerservice/register", new Headers(), "{'Mobile':'" + PHONE + "'}");
        PrefsUtils.putBoolean(app, StorageUtils.encode("app_verify_status_" + AppKeyStore.getInstance().getAppId()), true);
        AppKeyStore.getInstance().setChannelId("loan_sdk_LoanKing");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PPDLoanAgent.getInstance().initLaunch(app, GlobalHolder.getHolder().getUser().phone);
        assertEquals(MainActivity.class.getName(), runInit(shadowOf(app).getNextStartedActivity()).getComponent().getClassName());
        assertTrue(AppState.getInstance().isLoggedIn(app));

        MDLSettingActivity settings = Robolectric.buildActivity(MDLSettingActivity.class).setup().get();
        settings.findViewById(R.id.login_out_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Servers.waitFor(() -> !GlobalHolder.getHolder().hasSignIn());

        assertFalse(GlobalHolder.getHolder().hasSignIn());
        assertFalse(AppState.getInstance().isLoggedIn(app));
        for (String key : new String[]{"token", "rt", "openid", "mobile"}) assertEquals(key, "", PrefsUtils.getString(app, key));
        try {
            SessionStore.getInstance().getToken(app);
            fail("token still cached");
        } catch (MissingTokenException expected) {
        }

        int calls = servers.ppd.requests.size();
        Activity fake = Robolectric.buildActivity(FakeInitActivity.class).setup().get();
        Intent launch = shadowOf(fake).getNextStartedActivity();
        assertEquals("", launch.getStringExtra("extra_mobile"));
        assertEquals(LoginActivity.class.getName(), runInit(launch).getComponent().getClassName());
        assertEquals(calls, servers.ppd.requests.size());
    }

    private Intent runInit(Intent launch) {
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        Servers.waitFor(init::isFinishing);
        return shadowOf(init).getNextStartedActivity();
    }
}
