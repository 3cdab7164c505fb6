/*
 * Exposes to React Native JavaScript a method that lets the user take a photo or pick one from the
 * gallery, crops it, and returns the cropped file's details through a JS callback. showImagePicker
 * stores the callback and launches the chosen source through ImageUtils. Results come back to
 * onActivityResult because the constructor registers the module as an activity event listener. A
 * camera or gallery result goes on to cropping, and the crop result starts a timer in
 * delayCallBack that polls for the cropped file before callBack hands its name, size and uri to
 * the stored callback.
 */
package com.wellatra.loanking.rn.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.widget.Toast;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.wellatra.loanking.utils.CountDownTimerUtil;
import com.wellatra.loanking.utils.D;
import com.wellatra.loanking.utils.ImageUtils;
import com.wellatra.loanking.utils.ToastUtil;
import com.wellatra.loanking.utils.Util;

import java.io.File;

public class ImagePickerModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Non-null only while a poll for the cropped file is running; both timer callbacks reset it to
     * null when they end.
     */
    private CountDownTimerUtil countDownTimerUtil;
    /**
     * Set only when the user picks the gallery or camera option, and read once the cropped file is
     * ready.
     */
    private Callback imageCallback;

    public ImagePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        // JavaScript reaches the module under this name in NativeModules.
        return "ImagePickerManager";
    }

    //选择照片
    @ReactMethod
    public void showImagePicker(final Callback callback) {
        // Without a current activity, nothing is shown and the callback is never invoked.
        if (getCurrentActivity() != null) {
            // React methods run off the main thread, so the picker is built on the UI thread.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String[] items = {"从手机相册选择", "拍照", "取消"};
                    D.show(getCurrentActivity(), null, items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Indices follow the items array: 0 is the gallery and 1 the camera,
                            // while 2 falls through to the dismiss below without storing the
                            // callback.
                            switch (which) {
                                case 0:  //从手机相册选择
                                    imageCallback = callback;
                                    ImagePickerModule.this.launchAlbumLibrary();
                                    break;
                                case 1:  //拍照
                                    imageCallback = callback;
                                    ImagePickerModule.this.launchCamera();
                                    break;
                            }
                            dialog.dismiss();
                        }
                    });
                }
            });

        }
    }

    private void launchAlbumLibrary() {
        if (getCurrentActivity() != null) {
            ImageUtils.openLocalImage(getCurrentActivity());
        }
    }

    private void launchCamera() {
        if (getCurrentActivity() != null) {
            // A denied check stops here after a centered toast, so the user has to tap the option
            // again once the permission is granted.
            if (!permissionsCheck(getCurrentActivity())) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(getReactApplicationContext(), "打开摄像头失败，请尝试按以下路径打开摄像头权限：\n安全中心→授权管理→应用权限管理→应用管理→乐贷钱包→相机→允许", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
                return;
            }
            // On a device reporting no camera feature, the call does nothing and the callback
            // stays pending.
            if (isCameraAvailable()) {
                ImageUtils.openCameraImage(getCurrentActivity());
            }
        }
    }

    private boolean isCameraAvailable() {
        return getReactApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || getReactApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    private boolean permissionsCheck(Activity activity) {
        boolean result = true;
        // On API 23 and above, permissions are granted at runtime. If storage write or camera is
        // missing, both are requested with request code 1 and false is returned at once, before
        // the user answers.
        if (Build.VERSION.SDK_INT >= 23) {
            int writePermissionCheck = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermissionCheck = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            if (writePermissionCheck != PackageManager.PERMISSION_GRANTED ||
                    cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                result = false;
                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
            }
        } else {
            // Below API 23, only the camera permission is checked, through the package manager.
            result = checkPermission(activity, Manifest.permission.CAMERA);
        }
        return result;
    }

    private boolean checkPermission(Context context, String permission) {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent imageReturnedIntent) {
        switch (requestCode) {
            // On a camera result, a successful shot with a known capture uri goes to cropping
            // under a name built from the current time in milliseconds plus .jpg; anything else
            // clears the static capture uri.
            case 5001://拍照
                if (resultCode == Activity.RESULT_OK && ImageUtils.imageUriFromCamera != null && getCurrentActivity() != null) {
                    ImageUtils.cropImage(getCurrentActivity(), ImageUtils.imageUriFromCamera, System.currentTimeMillis() + ".jpg");
                } else {
                    ImageUtils.imageUriFromCamera = null;
                }
                break;
            case 5002://从相册选择照片
                // On a gallery result, only a success carrying a data uri is cropped; a cancel
                // changes nothing.
                if (resultCode == Activity.RESULT_OK) {
                    if (imageReturnedIntent != null && imageReturnedIntent.getData() != null) {
                        if (getCurrentActivity() != null) {
                            ImageUtils.cropImage(getCurrentActivity(), imageReturnedIntent.getData(), System.currentTimeMillis() + ".jpg");
                        }
                    }
                }
                break;
            case 5003://裁剪回调
                // On a crop result, a non-empty path starts the polling in delayCallBack on every
                // API level, while a failed crop clears the static crop uri.
                if (resultCode == Activity.RESULT_OK) {
                    if (ImageUtils.cropImageUri != null) {
                        String imagePathString = ImageUtils.cropImageUri.getPath().toString();
                        if (imagePathString != null && !"".equals(imagePathString)) {
                            final File imageFile = new File(imagePathString);
                            if (Build.VERSION.SDK_INT >= 23) {
                                boolean isMIUI = Util.isMIUI();
                                if (isMIUI) {
                                    delayCallBack(imageFile);
                                } else {
                                    delayCallBack(imageFile);
                                }
                            } else {
                                delayCallBack(imageFile);
                            }
                        }
                    }
                } else {
                    ImageUtils.cropImageUri = null;
                }
                break;
        }
    }

    /**
     * Polls for up to 10000 ms at 1000 ms ticks, giving about ten checks. The first tick that
     * finds the file existing with non-zero length calls D.dismissProgress and callBack and
     * cancels the timer; if no tick does, onFinish shows a failure toast. A call while a timer is
     * still pending cancels and restarts that same timer.
     */
    private void delayCallBack(final File file) {
        D.showProgress(getCurrentActivity(), null);
        if (countDownTimerUtil == null) {
            countDownTimerUtil = new CountDownTimerUtil(10 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (file.exists() && file.length() > 0) {
                        D.dismissProgress();
                        callBack(file);
                        if (countDownTimerUtil != null) {
                            countDownTimerUtil.cancel();
                            // Nulling the field makes the next delayCallBack build a new timer
                            // instead of restarting this one.
                            countDownTimerUtil = null;
                        }
                    }
                }

                @Override
                public void onFinish() {
                    D.dismissProgress();
                    ToastUtil.show(getCurrentActivity(), "头像上传失败");
                    if (countDownTimerUtil != null) {
                        countDownTimerUtil.cancel();
                        countDownTimerUtil = null;
                    }
                }
            };
        } else {
            countDownTimerUtil.cancel();
        }
        countDownTimerUtil.start();
    }

    private void callBack(File imageFile) {
        if (imageCallback != null && imageFile != null) {
            WritableMap map = Arguments.createMap();
            map.putString("fileName", imageFile.getName());
            map.putString("fileSize", String.valueOf(imageFile.length()));
            map.putString("uri", "file://" + imageFile.getAbsolutePath());
            imageCallback.invoke(map);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

}
