package com.daldetec.loan.gather;

import com.daldetec.loan.ESB.AppKeyStore;
import com.daldetec.maf.utils.PrefsUtils;
import com.daldetec.maf.utils.StorageUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import replacement.Servers;

import static org.junit.Assert.assertEquals;

/** 借款 SDK: 采集数据上传 (应用校验已通过) */
@RunWith(RobolectricTestRunner.class)
public class DataCollectionUploadHandlerTest {

    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Servers.start().pointApp();
        // what a passed AppVerifier stores: the verified flag and the channel id
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), StorageUtils.encode("app_verify_status_" + AppKeyStore.getInstance().getAppId()), true);
        AppKeyStore.getInstance().setChannelId("loan_sdk_LoanKing");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void uploadsTheCollectedDataToThePathGiven() throws Exception {
        Map<String, Object> data = new HashMap<>();
        data.put("DataType", "contacts");
        data.put("ExtraInfo", new FastJsonConverter().toJson(Collections.singletonMap("Name", "李四")));
        data.put("UserId", "");
        AtomicInteger done = new AtomicInteger();
        new DataCollectionUploadHandler().uploadData(data, "/DataCollect/CollectService/Upload", done::incrementAndGet);
        Servers.waitFor(() -> done.get() > 0);

        assertEquals(1, done.get());
        JsonObject got = s.ppd.collected.get(0);
        assertEquals("/DataCollect/CollectService/Upload", got.get("_path").getAsString());
        assertEquals("contacts", got.get("DataType").getAsString());
        assertEquals("-1", got.get("UserId").getAsString());
        // the converter's JSON string travels as a nested object
        assertEquals("李四", got.getAsJsonObject("ExtraInfo").get("Name").getAsString());
    }
}
