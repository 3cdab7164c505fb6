/*
 * Stores bitmaps as files named by their key in one directory. Writes are checked on the caller's
 * thread and then compressed to disk on a cached pool of minimum-priority threads, while reads
 * decode at once on the caller's thread. A read that finds no file, or a file that fails to
 * decode, ends in a NullPointerException, which ImageCacheEngine treats as a miss.
 */
package com.daldetec.module.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class DiskCache implements BitmapCache{

    private File cacheDir;
    private ExecutorService executor;

    public DiskCache(File cacheDir) {
        this.cacheDir = cacheDir;
        executor = Executors.newCachedThreadPool(new PriorityThreadFactory(this));
    }

    @Override
    public void put(String key, Bitmap bitmap) throws IllegalArgumentException {
        checkKey(key);
        checkValue(bitmap);
        try {
            // The file is resolved now, creating the directory if needed, but the write happens
            // later; a rejected task is printed and the bitmap is simply not stored.
            executor.execute(new WriteRunnable(getFile(key), bitmap));
        } catch (RejectedExecutionException ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public Bitmap get(String key) throws NullPointerException {
        checkKey(key);
        File file = getFile(key);
        Bitmap bitmap = null;
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // A file that exists but cannot be decoded is deleted so later reads do not keep
            // failing on it.
            if (bitmap == null) {
                file.delete();
            }
        }

        // A miss is reported by throwing rather than by returning null.
        if (bitmap == null) {
            throw new NullPointerException("File could not be decode.");
        }

        return bitmap;
    }

    private File getFile(String key) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return new File(cacheDir, key);
    }

    private void checkKey(String key) throws IllegalArgumentException{
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("KEY value was EMPTY.");
        }
    }

    private void checkValue(Bitmap bitmap) throws IllegalArgumentException{
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IllegalArgumentException("VALUE was NULL or RECYCLED.");
        }
    }



    private static class WriteRunnable implements Runnable {

        File file;
        Bitmap bitmap;


        public WriteRunnable(File file, Bitmap bitmap) {
            this.file = file;
            this.bitmap = bitmap;

        }

        @Override
        public void run() {
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting, and JPEG stores no alpha channel.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (Exception e) {
                Log.d("DISK_CACHE", e.getMessage() == null ? "ERROR" : e.getMessage(), e);
            }
        }
    }

}
