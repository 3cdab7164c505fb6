/*
 * Defines how a URL is turned into a cache key string.
 */
package com.daldetec.module.imageloader;

public interface KeyGenerator {

    String generateKey(String url) throws NullPointerException;

}
