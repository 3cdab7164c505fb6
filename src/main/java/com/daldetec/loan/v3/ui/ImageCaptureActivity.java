package com.daldetec.loan.v3.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.ui.BaseActivity;

import java.io.File;
import java.io.OutputStream;

import permissions.dispatcher.PermissionRequest;

/**
 * 拍摄身份证照片: 调起相机拍照, 预览确认后压缩为 JPEG 写入调用方给的 Uri (EXTRA_OUTPUT), 返回 RESULT_OK.
 * 参考图 (身份证正面/手持) 由调用方以 drawable 资源 id 传入
 */
public class ImageCaptureActivity extends BaseActivity {

    public static final String EXTRA_CAPTURE_TYPE = "extra_capture_type";
    public static final String EXTRA_OVERLAY = "extra_overlay";

    static final int REQUEST_CAMERA = 0x31;
    static final int MAX_WIDTH = 1280;
    static final int MAX_HEIGHT = 1280;

    public static Intent createIntent(Context context, Uri output, int overlayDrawableRes) {
        Intent intent = new Intent(context, ImageCaptureActivity.class);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra(EXTRA_OVERLAY, overlayDrawableRes);
        return intent;
    }

    /**
     * 后台解码拍摄的照片: 按宽高缩放, 按方向旋转
     */
    public static abstract class LoadTask extends AsyncTask<String, Void, Object> {
        final int width;
        final int height;
        final int orientation;

        public LoadTask(int width, int height, int orientation) {
            this.width = width;
            this.height = height;
            this.orientation = orientation;
        }

        @Override
        protected Object doInBackground(String... paths) {
            if (paths == null || paths.length == 0) {
                return null;
            }
            return decode(paths[0], width, height, orientation);
        }
    }

    static Bitmap decode(String path, int width, int height, int orientation) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || orientation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 预览区 (拍照结果与确认按钮), 照片加载完成后显示 */
    View resultLayout;
    ImageView previewView;
    ImageView overlayView;
    TextView tipView;

    Uri outputUri;
    int captureType;
    File rawFile;
    Bitmap capturedBitmap;
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_image_capture);

        outputUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        captureType = getIntent().getIntExtra(EXTRA_CAPTURE_TYPE, 0);

        resultLayout = findViewById(R.id.capture_result_layout);
        previewView = (ImageView) findViewById(R.id.capture_preview);
        overlayView = (ImageView) findViewById(R.id.capture_overlay);
        tipView = (TextView) findViewById(R.id.capture_tip);
        findViewById(R.id.capture_retake).setOnClickListener(new CaptureRetakeClickListener(this));
        findViewById(R.id.capture_confirm).setOnClickListener(new CaptureConfirmClickListener(this));
        resultLayout.setVisibility(View.GONE);

        if (outputUri == null) {
            finish();
            return;
        }
        CameraPermissionHelper.requestCameraPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraPermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    void onCameraPermissionGranted() {
        CameraPermissionHelper.requestStoragePermission(this);
    }

    void showCameraRationale(PermissionRequest request) {
        showRationale("拍摄身份证照片需要使用相机，请允许使用相机权限", request);
    }

    void onCameraPermissionDenied() {
        showDeniedDialog("未获得相机权限，无法拍摄身份证照片");
    }

    void onCameraNeverAskAgain() {
        showDeniedDialog("相机权限已被禁止，请在系统设置中开启后重试");
    }

    void onStoragePermissionGranted() {
        handler.post(new ImageCaptureInitRunnable(this));
    }

    void showStorageRationale(PermissionRequest request) {
        showRationale("保存照片需要使用存储权限，请允许", request);
    }

    void onStoragePermissionDenied() {
        showDeniedDialog("未获得存储权限，无法保存照片");
    }

    void onStorageNeverAskAgain() {
        showDeniedDialog("存储权限已被禁止，请在系统设置中开启后重试");
    }

    private void showRationale(String message, PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("允许", new ProceedRequestClickListener(request))
                .setNegativeButton("拒绝", new PermissionCancelClickListener(request))
                .show();
    }

    private void showDeniedDialog(String message) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("我知道了", new DialogDismissListener(this))
                .create();
        dialog.setOnDismissListener(new ImageCaptureDismissListener(this));
        dialog.show();
    }

    /** 准备拍照: 原图文件与参考图 */
    void initCapture() {
        File dir = new File(getExternalCacheDir(), "capture");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        rawFile = new File(dir, "raw.jpg");
        if (rawFile.exists()) {
            rawFile.delete();
        }
        int overlay = getIntent().getIntExtra(EXTRA_OVERLAY, 0);
        if (overlay != 0) {
            overlayView.setImageResource(overlay);
        }
        tipView.setText(captureType == 1 ? "请手持身份证正面拍照，保证人脸和证件清晰" : "请将身份证正面置于框内拍照");
    }

    /** 调起系统相机 */
    void startCapture() {
        resultLayout.setVisibility(View.GONE);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(rawFile));
        intent.putExtra("android.intent.extras.CAMERA_FACING", captureType == 1 ? 1 : 0);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            showDeniedDialog("无法打开相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || rawFile == null || !rawFile.exists()) {
            finish();
            return;
        }
        new BitmapLoadTask(this, MAX_WIDTH, MAX_HEIGHT, readOrientation(rawFile)).execute(rawFile.getAbsolutePath());
    }

    static int readOrientation(File file) {
        try {
            int value = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (value) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    void displayBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            sharedState.showToast("照片读取失败，请重新拍摄");
            startCapture();
            return;
        }
        capturedBitmap = bitmap;
        previewView.setImageBitmap(bitmap);
    }

    /** 点击 "使用照片": 再确认一次 */
    void confirmPhoto() {
        new AlertDialog.Builder(this)
                .setMessage("请确认照片清晰、证件信息完整")
                .setPositiveButton("确认使用", new DialogConfirmListener(this))
                .setNegativeButton("取消", new DialogDismissListener(this))
                .show();
    }

    /** 写出照片并返回 */
    void handleConfirm() {
        if (capturedBitmap == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = getContentResolver().openOutputStream(outputUri);
            capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
            setResult(RESULT_OK, new Intent().setData(outputUri));
        } catch (Exception e) {
            sharedState.showToast("照片保存失败");
            setResult(RESULT_CANCELED);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        finish();
    }
}
