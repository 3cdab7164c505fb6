/*
 * Provides one process-wide Volley ImageLoader, built on the first getInstance call. It uses a
 * request queue on the application context and a two-level cache: memory first, then the external
 * cache directory. preload warms the cache for a list of URLs, and load draws one URL into an
 * ImageView. Both request images bounded to 750 by 400 pixels.
 */
package com.daldetec.module.imageloader;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.daldetec.loan.AppContext;

import java.io.File;
import java.util.List;

public class ImageLoaderHelper {

    public static ImageLoaderHelper instance = null;

    private ImageLoader loader;
    private SimpleImageListener listener = new SimpleImageListener();

    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderHelper.class) {
                // The second null check inside the lock stops a thread that waited on the lock
                // from building another helper.
                if (instance == null) {
                    instance = new ImageLoaderHelper();
                }
            }
        }
        return instance;
    }

    private ImageLoaderHelper() {
        loader = new ImageLoader(createRequestQueue(), createImageCache());
    }


    private RequestQueue createRequestQueue() {
        return Volley.newRequestQueue(AppContext.getContext());
    }


    private ImageLoader.ImageCache createImageCache() {
        return new ImageCacheEngine(new UrlKeyGenerator(), createMemoryCache(), createDiskCache());
    }

    private MemoryCache createMemoryCache() {
        // 5 * 1024 * 1024 = 5242880 is passed as MemoryCache's maximum size.
        return new MemoryCache(5 * 1024 * 1024);
    }

    private DiskCache createDiskCache() {
        File cacheDir = AppContext.getContext().getExternalCacheDir();
        return new DiskCache(cacheDir);
    }


    public void preload(List<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                if ( !TextUtils.isEmpty(url) ) {
                    // The shared logging listener discards the result, so the request only pulls
                    // the image into the caches. It uses the same 750x400 bound as load so that
                    // load finds those cached entries.
                    loader.get(url, listener, 750, 400);
                }
            }
        }
    }


    /**
     * Each call makes a new ImageViewListener bound to that view.
     */
    public void load(ImageView imageView, String url) {
        loader.get(url, new ImageViewListener(this,imageView), 750, 400);
    }


    private static class SimpleImageListener implements ImageLoader.ImageListener {

        @Override
        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
            Log.d("ImageLoaderHelper", String.format("SimpleImageListener URL => [%s], isImmediate => [%s]", imageContainer.getRequestUrl(), isImmediate));
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.d("ImageLoaderHelper", "SimpleImageListener fail.", volleyError);
        }
    }

}
