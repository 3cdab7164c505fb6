/*
 * Drives runtime permission requests for ImageCaptureActivity, with a camera flow under request
 * code 2 and a storage-write flow under request code 3. Each request method does one of three
 * things: reports a grant at once, shows the activity's rationale dialog with a request object
 * that can proceed or cancel, or asks the system directly. The activity must pass the system's
 * answer to onPermissionResult, which matches the code and routes to the granted, denied or
 * never-ask-again callbacks. The rationale request objects hold the activity weakly, so acting on
 * a dialog after the activity is gone does nothing.
 */
package com.daldetec.loan.v3.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 相机授权管理器
 */
final class CameraPermissionHelper {
    /**
     * Permissions for the camera flow; request code 2 ties system results back to this array.
     */
    private static final String[] cameraPermissions = new String[] {
            "android.permission.CAMERA",
    };

    /**
     * Permissions for the storage flow, paired with request code 3.
     */
    private static final String[] storagePermissions = new String[] {
            "android.permission.WRITE_EXTERNAL_STORAGE",
    };

    /**
     * 相机权限申请
     * @param activity
     */
    static void requestCameraPermission(ImageCaptureActivity activity) {
        // When the permission is already held, no dialog or system prompt appears and the activity
        // is told it is granted straight away.
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            // 已有权限
            activity.onCameraPermissionGranted();
        } else{
            // A rationale is due when the user declined before; the CameraPermissionRequest then
            // either asks again with code 2 or reports a denial.
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
                // 显示授权说明对话框, 并进行授权
                activity.showCameraRationale(new CameraPermissionRequest(activity));
            } else {
                // request camera permissions
                ActivityCompat.requestPermissions(activity, cameraPermissions, 2);
            }
        }
    }

    /**
     * 存储权限申请
     * @param activity
     */
    static void requestStoragePermission(ImageCaptureActivity activity) {
        // Same three-way choice as the camera flow, using the storage array and code 3.
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            // 已有权限
            activity.onStoragePermissionGranted();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                // 显示权限说明, 并进行授权
                activity.showStorageRationale(new StoragePermissionRequest(activity));
            } else {
                // request storage permissions
                ActivityCompat.requestPermissions(activity, storagePermissions, 3);
            }
        }
    }

    /**
     * 授权结果回调
     * @param activity
     * @param requestCode
     * @param grantResults
     */
    static void onPermissionResult(ImageCaptureActivity activity, int requestCode, int[] grantResults) {
        // Codes other than 2 and 3 match no case, and no callback fires.
        switch (requestCode) {
            // For a target SDK below 23, the actual permission state is checked first, and a
            // missing permission ends as a plain denial before grantResults is read.
            case 2:
                // targetSdk 23以下校验权限
                if (PermissionUtils.getTargetSdkVersion(activity) < 23
                        && !PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
                    activity.onCameraPermissionDenied();
                    return;
                }
                // A grant wins. Otherwise the rationale state splits the refusal: false means the
                // user chose never ask again, and true means a plain denial that may be asked
                // again later.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // 允许授权
                    activity.onCameraPermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
                    // 用户勾选“不再提醒”后拒绝权限
                    activity.onCameraNeverAskAgain();
                } else {
                    // 拒绝但未选择不再提醒
                    activity.onCameraPermissionDenied();
                }
                break;

            // Mirrors case 2 for storage, with the same SDK check and three-way outcome.
            case 3:
                // targetSdk 23以下校验权限
                if (PermissionUtils.getTargetSdkVersion(activity) < 23
                        && !PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
                    activity.onStoragePermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // 允许授权
                    activity.onStoragePermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                    // 用户勾选“不再提醒”后拒绝权限
                    activity.onStorageNeverAskAgain();
                } else {
                    // 拒绝但未选择不再提醒
                    activity.onStoragePermissionDenied();
                }
                break;
        }
    }

    /**
     * 授权请求
     */
    private static final class CameraPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale dialog does not keep a destroyed activity alive;
         * proceed and cancel do nothing once it has been collected.
         */
        private final WeakReference<ImageCaptureActivity> activityRef;

        private CameraPermissionRequest(ImageCaptureActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            ImageCaptureActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, cameraPermissions, 2);
            }
        }

        @Override
        public void cancel() {
            ImageCaptureActivity activity = activityRef.get();
            if (activity != null) {
                activity.onCameraPermissionDenied();
            }
        }
    }

    /**
     * 授权请求
     */
    private static final class StoragePermissionRequest implements PermissionRequest {
        /**
         * Same weak holding as the camera request.
         */
        private final WeakReference<ImageCaptureActivity> activityRef;

        private StoragePermissionRequest(ImageCaptureActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            ImageCaptureActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, storagePermissions, 3);
            }
        }

        @Override
        public void cancel() {
            ImageCaptureActivity activity = activityRef.get();
            if (activity != null) {
                activity.onStoragePermissionDenied();
            }
        }
    }
}
