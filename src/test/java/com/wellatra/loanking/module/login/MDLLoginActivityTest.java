package com.wellatra.loanking.module.login;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MDLLoginActivityTest {

    private Servers servers;

    @Before
    public void setUp() throws Exception {
        GlobalHolder.getHolder().SingOut();
        servers = Servers.start().pointApp();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 短信登录: 图形验证码 → 短信 → 错误验证码被拒 → 正确验证码登录, 重启后仍登录 */
    @Test
    public void smsLoginThroughCaptchaKeepsTheUser() {
        String phone = "13900000000";
        MDLLoginActivity activity = Robolectric.buildActivity(MDLLoginActivity.class).setup().get();
        TextView send = activity.findViewById(R.id.get_valid_sms);
        ((TextView) activity.findViewById(R.id.login_phone)).setText(phone);
        send.performClick();
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_webView) != null);
        Dialog captcha = ShadowDialog.getLatestDialog();
        WebView web = captcha.findViewById(R.id.dialog_webView);
        assertEquals(servers.url("/captcha?phone=" + phone), shadowOf(web).getLastLoadedUrl());
        assertFalse(servers.loanKing.smsCodes.containsKey(phone));

        // 图形验证码页面通过 JS 桥交回验证码
        ((WebViewNativeMethodController) shadowOf(web).getJavascriptInterface("MdApp")).webVerifyCode("7k3p");
        Servers.waitFor(() -> servers.loanKing.smsCodes.containsKey(phone) && send.getText().toString().matches("\\(\\d+秒\\)"));
        assertFalse(captcha.isShowing());
        assertTrue(send.getText().toString().matches("\\(\\d+秒\\)")); // 倒计时

        TextView commit = activity.findViewById(R.id.login_commit);
        TextView code = activity.findViewById(R.id.valid_number);
        code.setText("000000".equals(servers.loanKing.smsCodes.get(phone)) ? "111111" : "000000");
        commit.performClick();
        Servers.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(GlobalHolder.getHolder().hasSignIn());

        code.setText(servers.loanKing.smsCodes.get(phone));
        commit.performClick();
        Servers.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        String token = servers.loanKing.users.get(phone).get("token").getAsString();
        GlobalHolder.getHolder().setUser(null); // 重启: 内存中的用户丢失, 只剩本地保存的
        assertTrue(GlobalHolder.getHolder().hasSignIn());
        assertEquals(token, GlobalHolder.getHolder().getUser().token);
        assertEquals(phone, GlobalHolder.getHolder().getUser().phone);
    }

    /** 登录弹窗: 同样的请求, 登录后关闭 */
    @Test
    public void loginDialogSignsIn() {
        String phone = "13800138000";
        MDLLoginDialogActivity activity = Robolectric.buildActivity(MDLLoginDialogActivity.class).setup().get();
        TextView commit = activity.findViewById(R.id.login_commit);
        ((TextView) activity.findViewById(R.id.phoneEditView)).setText(phone);
        activity.findViewById(R.id.get_valid_sms).performClick();
        Servers.waitFor(() -> servers.loanKing.smsCodes.containsKey(phone));
        assertFalse(commit.isEnabled());
        ((TextView) activity.findViewById(R.id.validCodeEditView)).setText(servers.loanKing.smsCodes.get(phone));
        assertTrue(commit.isEnabled());
        commit.performClick();
        Servers.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue(GlobalHolder.getHolder().hasSignIn());
        assertEquals(phone, GlobalHolder.getHolder().getUser().phone);
    }
}
