/*
 * Requests a group of phone state, contacts, location, SMS and call log permissions for
 * DCPermissionRequestActivity under request code 1. When any permission is missing, a
 * PhonePermissionRequest carrying withFlag is stored in a static field before asking, either
 * through the activity's rationale dialog or straight from the system. The activity must pass the
 * system result to onPhonePermissionResult. That method fires grant on the stored request, so
 * onPermissionGranted receives the original withFlag, and then clears the field.
 */
package com.daldetec.loan.v3.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 权限申请管理器
 */
final class DCPermissionHelper {
    private static final String[] permissions = new String[] {
            "android.permission.READ_PHONE_STATE",
            "android.permission.READ_CONTACTS",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_SMS",
            "android.permission.READ_CONTACTS",
            "android.permission.READ_CALL_LOG"
    };

    /**
     * Only one request is kept at a time. A new call replaces any earlier one, and most code-1
     * results reset the field to null.
     */
    private static GrantableRequest pendingRequest;//延时加载的权限请求, 在获取权限或拒绝授权时使用

    /**
     * 申请权限
     * @param activity
     */
    static void requestPhonePermissions(DCPermissionRequestActivity activity, boolean withFlag) {
        // check permissions
        if (!PermissionUtils.hasSelfPermissions(activity, permissions)) {
            // add permission request
            pendingRequest = new PhonePermissionRequest(activity, withFlag);
            // 是否需要显示权限申请说明
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
                activity.onShowRationale(pendingRequest);
            } else {
                // request permissions
                ActivityCompat.requestPermissions(activity, permissions, 1);
            }
        } else {
            // When every permission is already held, the flag goes to the activity directly and no
            // request object is created.
            activity.onPermissionGranted(withFlag);
        }
    }

    /**
     * 权限回调处理
     * @param activity
     * @param requestCode 权限代号
     * @param grantResults 授权结果
     */
    static void onPhonePermissionResult(DCPermissionRequestActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Below target SDK 23, the real permission state decides first. A missing permission
            // is reported as denied and returns before pendingRequest is cleared, so the stored
            // request survives that path.
            case 1:
                // targetSdk 23以下校验权限
                if (PermissionUtils.getTargetSdkVersion(activity) < 23
                        && !PermissionUtils.hasSelfPermissions(activity, permissions)) {
                    activity.onPermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // If no request is stored, a successful grant produces no callback at all.
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
                    activity.onNeverAskAgain();
                } else {
                    activity.onPermissionDenied();
                }
                pendingRequest = null;
                break;
            default:
                break;
        }
    }

    /**
     * 授权请求
     */
    private static final class PhonePermissionRequest implements GrantableRequest {
        /**
         * Held weakly so the static pendingRequest does not keep a finished activity alive.
         */
        private final WeakReference<DCPermissionRequestActivity> activityRef;
        private final boolean withFlag;

        private PhonePermissionRequest(DCPermissionRequestActivity activity, boolean withFlag) {
            this.activityRef = new WeakReference<>(activity);
            this.withFlag = withFlag;
        }

        @Override
        public void proceed() {
            DCPermissionRequestActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, permissions, 1);
            }
        }

        @Override
        public void cancel() {
            DCPermissionRequestActivity activity = activityRef.get();
            if (activity != null) {
                activity.onPermissionDenied();
            }
        }

        @Override
        public void grant() {
            DCPermissionRequestActivity activity = activityRef.get();
            if (activity != null) {
                activity.onPermissionGranted(withFlag);
            }
        }
    }
}
