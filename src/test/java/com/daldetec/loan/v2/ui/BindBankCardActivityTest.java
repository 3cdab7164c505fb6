package com.daldetec.loan.v2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldetec.loan.ESB.AppKeyStore;
import com.daldetec.loan.R;
import com.daldetec.maf.utils.PrefsUtils;
import com.daldetec.maf.utils.StorageUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** 借款 SDK: 绑定银行卡 (登录后, 应用校验已通过) */
@RunWith(RobolectricTestRunner.class)
public class BindBankCardActivityTest {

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
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void bindsTheCardWithTheCodeTheServerSent() {
        user.addProperty("realname", "张三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindBankCardActivity.class)
                .putExtra("extra_bind_from", BindBankCardActivity.BindFrom.normal);
        BindBankCardActivity activity = Robolectric.buildActivity(BindBankCardActivity.class, intent).setup().get();
        Spinner banks = activity.findViewById(R.id.bank_spinner);
        TextView realName = activity.findViewById(R.id.real_name);
        Servers.waitFor(() -> banks.getCount() == 4 && realName.getText().length() > 0);
        assertEquals("张三", realName.getText().toString());
        assertEquals("工商银行", ((TextView) banks.getAdapter().getView(2, null, banks).findViewById(android.R.id.text1)).getText().toString());

        banks.setSelection(2);
        ShadowLooper.idleMainLooper();
        type(activity, R.id.bank_number, "6222020200112233");
        type(activity, R.id.mobile, MOBILE);
        activity.findViewById(R.id.send_code_btn).performClick();
        Servers.waitFor(() -> !s.ppd.cardCodes.isEmpty() && "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = s.ppd.cardCodes.values().iterator().next();

        type(activity, R.id.sms_code, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.submit_btn).performClick();
        Servers.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(user.has("cards"));
        assertFalse(activity.isFinishing());

        type(activity, R.id.sms_code, code);
        activity.findViewById(R.id.submit_btn).performClick();
        Servers.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject card = user.getAsJsonArray("cards").get(0).getAsJsonObject();
        assertEquals("6222020200112233|2|" + MOBILE, card.get("BankCardNum").getAsString() + "|" + card.get("BankId").getAsString()
                + "|" + card.get("MobilePhone").getAsString());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
