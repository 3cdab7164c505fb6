/*
 * Wraps a BitmapLruCache sized by the constructor argument and logs each put and get. It adds no
 * checks of its own, and get returns whatever the underlying cache holds, cast to Bitmap.
 */
package com.daldetec.module.imageloader;

import android.graphics.Bitmap;
import android.util.Log;

public class MemoryCache implements BitmapCache {

    BitmapLruCache cache;

    public MemoryCache(int maxSize) {
        cache = new BitmapLruCache(maxSize);
    }

    @Override
    public void put(String key, Bitmap bitmap) throws IllegalArgumentException {

        Log.d(">> MemoryCache", "add => "+key);
        cache.put(key,bitmap);
    }

    @Override
    public Bitmap get(String key) throws NullPointerException {
        Log.d(">> MemoryCache", "get => "+key);
        Bitmap bitmap = (Bitmap) cache.get(key);
        return bitmap;
    }
}
