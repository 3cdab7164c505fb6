/*
 * Acts as Volley's image cache by putting a memory cache in front of a disk cache, both addressed
 * by a key derived from the URL.
 */
package com.daldetec.module.imageloader;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;

public class ImageCacheEngine implements ImageLoader.ImageCache {

    private BitmapCache memoryCache;
    private BitmapCache diskCache;
    private KeyGenerator keyGenerator;

    public ImageCacheEngine( KeyGenerator keyGenerator, BitmapCache memoryCache, BitmapCache diskCache) {
        this.keyGenerator = keyGenerator;
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        try {
            String k = keyGenerator.generateKey(url);
            bitmap = memoryCache.get(k);
            // On a memory miss the disk copy is read and copied into memory, so the next lookup is
            // served from memory.
            if (bitmap == null) {
                Log.d("ImageCacheEngine", "load disk cache.");
                bitmap = diskCache.get(k);
                memoryCache.put(k, bitmap);
            }
        } catch (NullPointerException e) {
            Log.d("ImageCacheEngine", "getBitmap", e);
            bitmap = null;
        }
        return bitmap;
    }


    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        try {
            String k = keyGenerator.generateKey(url);
            Log.d("ImageCacheEngine", "engine put => "+k);
            // Memory is written before disk, so an exception from the disk write leaves the memory
            // entry in place.
            memoryCache.put(k, bitmap);
            diskCache.put(k,bitmap);
        } catch (NullPointerException e) {
            Log.d("ImageCacheEngine", "putBitmap", e);
        } catch (IllegalArgumentException e) {
            Log.d("ImageCacheEngine", "putBitmap", e);
        }
    }
}
