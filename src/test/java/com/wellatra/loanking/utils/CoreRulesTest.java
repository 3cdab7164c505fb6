package com.wellatra.loanking.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.entities.ProvinceCity;
import com.wellatra.loanking.module.my.MDLAboutUsActivity;
import com.wellatra.loanking.module.my.MDLFeedBackActivity;
import com.wellatra.loanking.module.product.MDLProductDetailActivity;
import com.wellatra.loanking.webview.BaseWebViewActivity;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = Servers.start().pointApp();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 跳转目标按清单中的 Activity 名匹配: 去掉包名与 "Activity", 不分大小写, "|" 分隔的任一个 */
    @Test
    public void segueDestOpensTheScreenNamedInTheManifest() {
        assertEquals("MDLMain", Util.getSimpleName("com.wellatra.loanking.module.home.MDLMainActivity"));
        Activity from = Robolectric.buildActivity(MDLAboutUsActivity.class).setup().get();
        WebViewNativeMethodController controller = new WebViewNativeMethodController(from, null);
        String[][] cases = {
                {"MDLFeedBackActivity", MDLFeedBackActivity.class.getName()},
                {"mdlaboutus", MDLAboutUsActivity.class.getName()},
                {"BaseWebViewActivity|ShareWebViewController", BaseWebViewActivity.class.getName()},
        };
        for (String[] c : cases) {
            GlobalPageSegue segue = new GlobalPageSegue();
            segue.setDest(c[0]);
            controller.segueAppSpecifiedPages(segue);
            assertEquals(c[0], c[1], shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        }
        GlobalPageSegue unknown = new GlobalPageSegue();
        unknown.setDest("MDLNoSuchPage");
        assertFalse(controller.segueAppSpecifiedPages(unknown));
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    /** 产品详情的月供 = (金额·月利率·期数 + 金额) / 期数, 改金额后重算 */
    @Test
    public void productDetailMonthlyPayment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MDLProductDetailActivity.class).putExtra("productId", "P1001");
        Activity detail = Robolectric.buildActivity(MDLProductDetailActivity.class, intent).setup().get();
        TextView rate = detail.findViewById(R.id.loanRateTxtView);
        TextView payment = detail.findViewById(R.id.loanPaymentTxtView);
        Servers.waitFor(() -> rate.getText().length() > 0);
        assertEquals("1.5%", rate.getText().toString());
        TextView amount = detail.findViewById(R.id.loanAmountEditView);
        assertEquals("3000", amount.getText().toString());
        assertEquals("545", payment.getText().toString()); // 6 期

        amount.setText("5000");
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("908.33", payment.getText().toString());
    }

    /** 表单的省市滚轮读随包的 province_4_0 (默认北京/北京市/东城区), 日期滚轮从 DateUtils 解析的日期开始 */
    @Test
    public void formWheelsReadShippedCitiesAndParsedDates() {
        Activity host = Robolectric.buildActivity(MDLAboutUsActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        SelectAddressWheelViewDialog address = new SelectAddressWheelViewDialog(host);
        address.setOnSelectWheelListener((ProvinceCity p, ProvinceCity c, ProvinceCity z) ->
                picked.add(p.getName() + p.getKey() + " " + c.getName() + c.getKey() + " " + z.getName() + z.getKey()));
        address.showDialog();
        ok();
        address.setProvinceCity("广东省", "深圳市", "南山区");
        address.showDialog();
        ok();
        assertEquals("[北京110000 北京市110100 东城区110101, 广东省440000 深圳市440300 南山区440303]", picked.toString());

        SelectTimeWheelViewDialog time = new SelectTimeWheelViewDialog(host);
        time.setOnSelectListener((y, m, d) -> picked.add(SelectTimeWheelViewDialog.parseTime(y, m, d, "-")));
        time.setCurrentTime(DateUtils.strToCalender("1990-05-20", "yyyy-MM-dd"));
        time.showDialog();
        ok();
        assertEquals("1990-05-20", picked.get(2));
    }

    /** 登录/提现的手机号与表单、绑卡的身份证号校验 (18 位校验码, 15 位旧号) */
    @Test
    public void phoneAndIdCardRules() {
        assertTrue(Util.isValidPhone("13800138000"));
        assertFalse(Util.isValidPhone("12800138000") || Util.isValidPhone("1380013800"));
        assertTrue(Util.isValueIDCard("11010519491231002x") && Util.isValueIDCard("440303199001011237"));
        assertTrue(Util.isValueIDCard("440303900101123"));
        assertFalse(Util.isValueIDCard("440303199001011234") || Util.isValueIDCard("440303199013011237"));
    }

    private static void ok() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bottomOkBtn).performClick();
        ShadowLooper.idleMainLooper();
    }
}
