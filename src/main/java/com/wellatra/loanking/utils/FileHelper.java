package com.wellatra.loanking.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片等文件的保存
 */
public class FileHelper {

    private static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/vker/";
    }

    /**
     * 图片保存目录
     */
    public static String getImagePath() {
        return getRootPath() + "images/";
    }

    /**
     * 创建应用默认的文件目录
     */
    public static void create_default_file() {
        new File(getImagePath()).mkdirs();
        new File(getRootPath() + "files/").mkdirs();
    }

    /**
     * 以指定文件名（不含扩展名）保存为 jpg，返回文件路径，失败返回 null
     */
    public static String saveBitmapToFileSystem(Bitmap bitmap, String name) {
        if (bitmap == null || Util.isEmpty(name)) {
            return null;
        }
        File dir = new File(getImagePath());
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 以当前时间为文件名保存
     */
    public static String saveBitmapToFileSystem(Bitmap bitmap) {
        return saveBitmapToFileSystem(bitmap, String.valueOf(System.currentTimeMillis()));
    }
}
