package com.wellatra.loanking.module.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.wellatra.loanking.R;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.webview.Model.Segue.BaseSegueParams;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import replacement.Servers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 提现(额度校验、服务器校验) → 短信验证码页(现金、流量; 输错验证码) → 服务器记下提现; 积分/现金/流量明细
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    private static final String PHONE = "13800001111";
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Servers.start().pointApp();
        s.loanKingSignIn(PHONE);
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void cashAndFlowWithdrawThroughSmsCode_recordedAndShownInDetails() {
        BaseSegueParams segue = new BaseSegueParams();
        segue.setPid("1");
        segue.setAid("300");
        BaseActivity.startActivity(RuntimeEnvironment.getApplication(), MDLWithdrawActivity.class, segue);
        Activity w = Robolectric.buildActivity(MDLWithdrawActivity.class, next()).setup().get();
        EditText cash = w.findViewById(R.id.cash_edit);
        Servers.waitFor(() -> cash.getHint() != null);
        assertEquals("本次最多可提现200元", cash.getHint().toString());
        cash.setText("5");
        w.findViewById(R.id.commit).performClick();
        assertEquals("单笔最低提现10元", ShadowToast.getTextOfLatestToast());

        while (shadowOf(w).getNextStartedActivityForResult() != null) ;
        cash.setText("100");
        w.findViewById(R.id.commit).performClick();
        Servers.waitFor(() -> shadowOf(w).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toCode = shadowOf(w).getNextStartedActivityForResult();
        enterCode(toCode.intent, false);
        enterCode(toCode.intent, true);
        assertEquals("-100", s.loanKing.withdrawals.get(0).get("subtitle").getAsString());
        shadowOf(w).receiveResult(toCode.intent, Activity.RESULT_OK, null);
        assertTrue(w.isFinishing());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SendCodeActivity.startActivityFromFlow(host, 801, PHONE, "30");
        enterCode(shadowOf(host).getNextStartedActivityForResult().intent, true);
        assertEquals("flow", s.loanKing.withdrawals.get(1).get("kind").getAsString());
        // 没有带上提现金额时页面不自动发码, 点"获取验证码"才发
        SendCodeActivity.startActivityFromFlow(host, 802, PHONE, "");
        s.loanKing.smsCodes.clear();
        Robolectric.buildActivity(SendCodeActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get()
                .findViewById(R.id.tv_get_code).performClick();
        Servers.waitFor(() -> s.loanKing.smsCodes.containsKey(PHONE));
        assertTrue(s.loanKing.smsCodes.containsKey(PHONE));

        details(host, 1, "-100");
        details(host, 2, "-30");
        details(host, 0, "每日签到");
    }

    /** 短信验证码页: 在数字键盘上输入服务器发出的验证码, 页面带着 RESULT_OK 关闭; 输错时只提示"验证码错误", 页面留着 */
    private void enterCode(Intent intent, boolean right) {
        s.loanKing.smsCodes.clear();
        Activity code = Robolectric.buildActivity(SendCodeActivity.class, intent).setup().get();
        Servers.waitFor(() -> s.loanKing.smsCodes.containsKey(PHONE));
        for (char c : s.loanKing.smsCodes.get(PHONE).toCharArray()) {
            ArrayList<View> key = new ArrayList<>();
            code.findViewById(R.id.customKeyBoardView).findViewsWithText(key, "" + (right ? c : (char) ('0' + (c - '0' + 1) % 10)), View.FIND_VIEWS_WITH_TEXT);
            key.get(0).performClick();
        }
        if (!right) {
            Servers.waitFor(() -> ShadowToast.showedToast("验证码错误"));
            assertTrue(ShadowToast.showedToast("验证码错误"));
            assertFalse(ShadowToast.showedToast("连接服务器超时"));
            assertFalse(code.isFinishing());
            return;
        }
        Servers.waitFor(code::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
    }

    /** 明细页(0 积分, 1 现金, 2 流量)显示出 expected */
    private static void details(Activity from, int type, String expected) {
        MDLDetailListActivity.startActivity(from, type);
        View d = Robolectric.buildActivity(MDLDetailListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        Servers.waitFor(() -> shadowOf(d).innerText().contains(expected));
        assertTrue(shadowOf(d).innerText(), shadowOf(d).innerText().contains(expected));
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
