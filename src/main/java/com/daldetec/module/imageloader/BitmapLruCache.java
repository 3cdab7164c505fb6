package com.daldetec.module.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 按字节数计算容量的图片内存缓存
 */
class BitmapLruCache extends LruCache<String, Bitmap> {

    BitmapLruCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
