/*
 * Drives the READ_PHONE_STATE permission flow for InitActivity: requestPhonePermission starts data
 * collection at once if granted, otherwise asks the activity to show a rationale or asks the
 * system, and onPermissionResult routes the system's answer back to the activity. The direct
 * request and the rationale's proceed path both use request code 4, which onPermissionResult must
 * match; other codes are ignored. A result ends in collectDataNow, onPhoneStateDenied or
 * onPhoneStateNeverAskAgain.
 */
package com.daldetec.loan.v3.ui;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PhonePermissionHelper {

    private static final String[] permissions = {Manifest.permission.READ_PHONE_STATE};

    static void requestPhonePermission(InitActivity activity) {

        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {

            activity.collectDataNow();

        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {

            activity.showPhoneStateRationale(new InitPermissionRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity,
                    permissions, 4);
        }
    }

    static void onPermissionResult(InitActivity activity, int requestCode, int[] parameters) {
        switch (requestCode) {

            case 4: {
                // With a target SDK below 23 the grant results are not relied on; the permission
                // is checked directly and a missing one counts as denied.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, permissions)) {
                    activity.onPhoneStateDenied();
                    return;
                }

                if (PermissionUtils.verifyPermissions(parameters)) {
                    activity.collectDataNow();
                } else {
                    // A denial with no rationale to show means further prompts are blocked, so the
                    // never-ask-again callback runs instead of the plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
                        activity.onPhoneStateNeverAskAgain();
                    } else {
                        activity.onPhoneStateDenied();
                    }
                }
                break;
            }

        }
    }

    private static final class InitPermissionRequest implements PermissionRequest {

        /**
         * Held weakly so a rationale left open does not keep the activity alive; proceed and
         * cancel do nothing once it is gone.
         */
        private final WeakReference<InitActivity> activityRef;

        private InitPermissionRequest(InitActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            InitActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, permissions,
                    4);
        }

        @Override
        public void cancel() {
            InitActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onPhoneStateDenied();
        }
    }

}
