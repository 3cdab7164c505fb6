package com.wellatra.loanking.utils;

import android.graphics.Bitmap;

/**
 * 快速模糊：缩小后做盒式模糊，再放大到目标尺寸
 */
public class FastBlur {

    private static final int SCALE = 8;
    private static final int RADIUS = 4;

    /**
     * @param canRecycleSrc 处理后是否回收原图
     */
    public static Bitmap blur(Bitmap src, int width, int height, boolean canRecycleSrc) {
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        int w = Math.max(1, width / SCALE);
        int h = Math.max(1, height / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlurHorizontal(pixels, w, h);
        boxBlurVertical(pixels, w, h);
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        Bitmap result = Bitmap.createScaledBitmap(blurred, width, height, true);
        if (small != src) {
            small.recycle();
        }
        if (blurred != result) {
            blurred.recycle();
        }
        if (canRecycleSrc && src != result) {
            src.recycle();
        }
        return result;
    }

    private static void boxBlurHorizontal(int[] pixels, int w, int h) {
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            System.arraycopy(pixels, y * w, row, 0, w);
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = average(row, x, w);
            }
        }
    }

    private static void boxBlurVertical(int[] pixels, int w, int h) {
        int[] col = new int[h];
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                col[y] = pixels[y * w + x];
            }
            for (int y = 0; y < h; y++) {
                pixels[y * w + x] = average(col, y, h);
            }
        }
    }

    private static int average(int[] line, int index, int length) {
        int a = 0, r = 0, g = 0, b = 0, count = 0;
        for (int i = Math.max(0, index - RADIUS); i <= Math.min(length - 1, index + RADIUS); i++) {
            int c = line[i];
            a += (c >>> 24) & 0xff;
            r += (c >> 16) & 0xff;
            g += (c >> 8) & 0xff;
            b += c & 0xff;
            count++;
        }
        return ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
    }
}
