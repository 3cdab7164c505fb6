package com.wellatra.loanking.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 图片加载（Universal-Image-Loader）
 */
public class ImageLoaderUtil {

    private static DisplayImageOptions defaultOptions;

    public static void init(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(4 * 1024 * 1024))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(config);
        }
    }

    private static DisplayImageOptions getDefaultOptions() {
        if (defaultOptions == null) {
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return defaultOptions;
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        displayImage(context, url, imageView, getDefaultOptions());
    }

    public static void displayImage(Context context, String url, ImageView imageView, DisplayImageOptions options) {
        if (imageView == null) {
            return;
        }
        if (!ImageLoader.getInstance().isInited()) {
            init(context);
        }
        ImageLoader.getInstance().displayImage(url, imageView, options == null ? getDefaultOptions() : options);
    }
}
