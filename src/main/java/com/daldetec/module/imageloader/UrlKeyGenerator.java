/*
 * Turns a URL into a cache key by hashing it and keeping the 16 characters at positions 8 to 23.
 */
package com.daldetec.module.imageloader;

import com.daldetec.maf.utils.StorageUtils;

public class UrlKeyGenerator implements KeyGenerator{

    public UrlKeyGenerator() {
    }

    @Override
    public String generateKey(String url) throws NullPointerException {
        return StorageUtils.hash(url).substring(8,24);
    }
}
