/*
 * Defines a string-keyed bitmap store that the memory and disk caches implement.
 */
package com.daldetec.module.imageloader;

import android.graphics.Bitmap;

public interface BitmapCache {

    void put(String key, Bitmap bitmap) throws IllegalArgumentException;
    Bitmap get(String key) throws NullPointerException;
}
