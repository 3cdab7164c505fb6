package com.daldetec.module.imageloader;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import replacement.Servers;

import static org.junit.Assert.assertEquals;

/** 图片加载: 从服务器下载, 存入内存与磁盘缓存, 之后从缓存直接显示 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelperTest {

    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Servers.start().pointApp();
        // the helper keeps the queue and the caches of the application it was made in
        ImageLoaderHelper.instance = null;
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void preloadsFromTheServerThenShowsFromMemoryAndDisk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        s.files.put("/files/banner.png", png(30, 20));
        String url = s.url("/files/banner.png");

        ImageLoaderHelper.getInstance().preload(Collections.singletonList(url));
        File dir = app.getExternalCacheDir();
        Servers.waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1 && BitmapFactory.decodeFile(dir.listFiles()[0].getPath()) != null);

        s.files.remove("/files/banner.png");
        ImageView fromMemory = new ImageView(app);
        ImageLoaderHelper.getInstance().load(fromMemory, url);
        assertEquals(30, ((BitmapDrawable) fromMemory.getDrawable()).getBitmap().getWidth());

        ImageLoaderHelper.instance = null;
        ImageView fromDisk = new ImageView(app);
        ImageLoaderHelper.getInstance().load(fromDisk, url);
        assertEquals(20, ((BitmapDrawable) fromDisk.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void showsAnImageThatArrivesLaterFromTheServer() throws Exception {
        s.files.put("/files/late.png", png(12, 8));
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoaderHelper.getInstance().load(view, s.url("/files/late.png"));
        Servers.waitFor(() -> view.getDrawable() != null);
        assertEquals(12, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }
}
