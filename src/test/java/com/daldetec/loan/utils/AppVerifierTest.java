package com.daldetec.loan.utils;

import android.app.Application;

import com.daldetec.loan.ESB.AppKeyStore;
import com.daldetec.maf.utils.PrefsUtils;
import com.daldetec.maf.utils.StorageUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AppVerifierTest {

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

    /** 应用校验: 服务端拒绝, 或应答的包名/业务类型与本应用不符 → 不通过, 不保存校验标志与渠道号 */
    @Test
    public void refusesAnswersThatDoNotMatchThisApp() throws Exception {
        List<Boolean> results = new ArrayList<>();
        AppVerifier verifier = new AppVerifier(AppKeyStore.getInstance().getAppId(), results::add);
        verifier.run();
        Servers.waitFor(() -> !results.isEmpty());
        AppInfoResponseListener answer = new AppInfoResponseListener(verifier);
        answer.handleAppInfo(appInfo("com.other.app", "2"));
        answer.handleAppInfo(appInfo(app.getPackageName(), "1"));

        assertEquals(Arrays.asList(false, false, false), results);
        assertEquals("queryapplicationinfobyappid", servers.ppd.requests.get(0).get("_api").getAsString());
        assertFalse(PrefsUtils.getBoolean(app, verifier.getVerifyStatusKey(), false));
        assertEquals("", PrefsUtils.getString(app, "ae_chid"));
    }

    private static JSONObject appInfo(String packageName, String businessType) throws Exception {
        return new JSONObject().put("Result", "0").put("PackageName", StorageUtils.encode(packageName))
                .put("BusinessType", businessType).put("AppType", "2").put("AppName", "LoanKing");
    }
}
