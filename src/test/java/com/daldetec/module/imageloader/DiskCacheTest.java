package com.daldetec.module.imageloader;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DiskCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void storesABitmapAndReadsItBack() throws Exception {
        DiskCache cache = new DiskCache(new File(folder.getRoot(), "images"));
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        cache.put("k1", bitmap);

        Bitmap read = null;
        for (int i = 0; i < 100 && read == null; i++) {
            try {
                read = cache.get("k1");
            } catch (NullPointerException notYetWritten) {
                Thread.sleep(20);
            }
        }
        assertNotNull(read);
        assertTrue(new File(folder.getRoot(), "images/k1").exists());
    }

    @Test
    public void refusesAnEmptyKeyAndAMissingEntry() {
        DiskCache cache = new DiskCache(folder.getRoot());
        try {
            cache.put("", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            cache.get("absent");
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
