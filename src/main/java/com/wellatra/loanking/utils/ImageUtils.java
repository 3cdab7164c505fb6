package com.wellatra.loanking.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;

/**
 * 图片处理：缩放裁剪、圆角、保存到相册、选图/拍照/裁剪
 */
public class ImageUtils {

    /**
     * 拍照请求码
     */
    public static final int REQUEST_CODE_CAMERA = 5001;
    /**
     * 相册选图请求码
     */
    public static final int REQUEST_CODE_LOCAL = 5002;
    /**
     * 裁剪请求码
     */
    public static final int REQUEST_CODE_CROP = 5003;

    /**
     * 拍照输出的图片
     */
    public static Uri imageUriFromCamera;
    /**
     * 裁剪输出的图片
     */
    public static Uri cropImageUri;

    /**
     * 等比缩放到覆盖目标尺寸后，从左上角裁出目标大小
     */
    public static Bitmap getScaleCutBitmap(Bitmap src, int width, int height, Bitmap.Config config) {
        return scaleAndCut(src, width, height, config, false);
    }

    /**
     * 等比缩放到覆盖目标尺寸后，居中裁出目标大小
     */
    public static Bitmap getScaleWithCutCenterBitmap(Bitmap src, int width, int height, Bitmap.Config config) {
        return scaleAndCut(src, width, height, config, true);
    }

    private static Bitmap scaleAndCut(Bitmap src, int width, int height, Bitmap.Config config, boolean center) {
        if (src == null || width <= 0 || height <= 0 || src.getWidth() <= 0 || src.getHeight() <= 0) {
            return src;
        }
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        float scaledWidth = src.getWidth() * scale;
        float scaledHeight = src.getHeight() * scale;
        float left = center ? (width - scaledWidth) / 2 : 0;
        float top = center ? (height - scaledHeight) / 2 : 0;
        Bitmap target = Bitmap.createBitmap(width, height, config == null ? Bitmap.Config.ARGB_8888 : config);
        Canvas canvas = new Canvas(target);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(left, top);
        canvas.drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return target;
    }

    /**
     * 圆角
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 把 View 的内容保存到相册（后台线程保存，完成后在主线程执行 done）
     */
    public static void saveBitmapToCameraByViewThread(final Activity activity, View view, final Runnable done) {
        Bitmap bitmap = null;
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        saveToCameraThread(activity, bitmap, done);
    }

    /**
     * 把网页内容保存到相册（后台线程保存，完成后在主线程执行 done）
     */
    public static void saveBitmapToCameraByWebViewThread(final Activity activity, WebView webView, final Runnable done) {
        Bitmap bitmap = null;
        if (webView != null) {
            Picture picture = webView.capturePicture();
            if (picture != null && picture.getWidth() > 0 && picture.getHeight() > 0) {
                bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
                picture.draw(new Canvas(bitmap));
            }
        }
        saveToCameraThread(activity, bitmap, done);
    }

    private static void saveToCameraThread(final Activity activity, final Bitmap bitmap, final Runnable done) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                if (bitmap != null) {
                    path = saveToCamera(bitmap);
                    if (path != null && activity != null) {
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(path))));
                    }
                }
                final String savedPath = path;
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, savedPath != null ? "已保存到相册" : "保存失败",
                                    Toast.LENGTH_SHORT).show();
                            if (done != null) {
                                done.run();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private static String saveToCamera(Bitmap bitmap) {
        File dir = new File(FileUtil.SDCard + "/DCIM/Camera");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        java.io.FileOutputStream out = null;
        try {
            out = new java.io.FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 打开相册选图
     */
    public static void openLocalImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * 打开相机拍照，输出到 imageUriFromCamera
     */
    public static void openCameraImage(Activity activity) {
        File dir = new File(FileUtil.getDataPath() + "images/");
        dir.mkdirs();
        imageUriFromCamera = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 裁剪图片（正方形），输出到 cropImageUri
     */
    public static void cropImage(Activity activity, Uri srcUri, String fileName) {
        File dir = new File(FileUtil.getDataPath() + "images/");
        dir.mkdirs();
        cropImageUri = Uri.fromFile(new File(dir, fileName));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }
}
