package com.daldetec.module.upload;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import replacement.Servers;

import static org.junit.Assert.assertEquals;

/** 多段表单上传: 字段与文件经 MultipartHttpStack 提交, 结果按字符集解码 */
@RunWith(RobolectricTestRunner.class)
public class UploadRequestTest {

    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Servers.start().pointApp();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void postsTheFieldsAndTheFileAndParsesTheAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "front.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
        s.ppd.uploadTokens.put("T-1", "13912345678");
        AtomicReference<String> answer = new AtomicReference<>();
        RequestQueue queue = Volley.newRequestQueue(app, new MultipartHttpStack());
        queue.add(new UploadRequest.Builder<String>()
                .url(s.url("/ppd/upload"))
                .param("Tocken", "T-1")
                .param("UploadTime", "1700000000000")
                .param("FileExtension", ".jpg")
                .param("FileName", photo.getName())
                .param("file", photo)
                .contentType("file", "image/jpeg")
                .parser(new UploadResponseParser())
                .listener(answer::set)
                .build());
        Servers.waitFor(() -> answer.get() != null);

        String baseUrl = JsonParser.parseString(answer.get()).getAsJsonObject().getAsJsonObject("UpLoadResult").get("BaseUrl").getAsString();
        JsonObject stored = s.ppd.photos.get(baseUrl.substring(baseUrl.lastIndexOf('/') + 1, baseUrl.length() - 4));
        assertEquals("front.jpg", stored.get("FileName").getAsString());
        assertEquals(8, stored.get("Size").getAsInt());
        assertEquals("13912345678", stored.get("Owner").getAsString());
        assertEquals("1700000000000", stored.get("UploadTime").getAsString());
        queue.stop();
    }
}
