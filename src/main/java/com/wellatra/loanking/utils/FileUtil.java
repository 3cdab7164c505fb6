package com.wellatra.loanking.utils;

import android.os.Environment;

import com.wellatra.loanking.application.VkerApplication;

import java.io.File;

/**
 * 文件路径
 */
public class FileUtil {

    /**
     * 外部存储根目录
     */
    public static final String SDCard = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 应用数据缓存目录（以 / 结尾）
     */
    public static String getDataPath() {
        File dir = null;
        VkerApplication app = VkerApplication.getInstance();
        if (app != null) {
            dir = app.getExternalCacheDir();
            if (dir == null) {
                dir = app.getCacheDir();
            }
        }
        if (dir == null) {
            dir = new File(SDCard, "wellatra/cache");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
