/*
 * Makes plain threads at minimum priority, so background disk-cache writes are scheduled below
 * other threads.
 */
package com.daldetec.module.imageloader;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {

    final DiskCache cache;

    PriorityThreadFactory(DiskCache cache) {
        this.cache = cache;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    }
}
