/*
 * Runtime fine-location permission flow for PersonalInfoOtherFragment, built on
 * PermissionsDispatcher's PermissionUtils. requestLocationPermission requests location at once if
 * the permission is already granted. If a rationale should be shown, it hands the fragment a
 * request object to proceed or cancel; otherwise it asks the system with request code 0.
 * handlePermissionResult receives the outcome for that code.
 */
package com.daldetec.loan.framgment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LocationPermissionHelper {
    /**
     * One array shared by the check, the system request and the rationale object, so all three ask
     * for the same permission.
     */
    private static final String[] PERMISSION_ACCESSFINELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    static void requestLocationPermission(PersonalInfoOtherFragment target) {
        if(PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ACCESSFINELOCATION)) {
            target.requestLocation();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_ACCESSFINELOCATION)) {
            target.showLocationRationale(new LocationPermissionHelper.LocationPermissionRequest(target));
        } else {
            // Request code 0 must match the case in handlePermissionResult; results with any other
            // code are ignored there.
            target.requestPermissions(PERMISSION_ACCESSFINELOCATION, 0);
        }

    }

    // Location is requested whether or not the permission was granted.
    static void handlePermissionResult(PersonalInfoOtherFragment target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 0:
                // Branches are tried in order: legacy target SDK below 23 without the permission,
                // then granted results, then denial with no rationale to show, then plain denial.
                if(PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ACCESSFINELOCATION)) {
                    target.requestLocation();
                    break;
                }
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocation();
                    break;
                }
                if(!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_ACCESSFINELOCATION)) {
                    target.requestLocation();
                    break;
                }
                target.requestLocation();
                break;
            default:
                break;
        }
    }

    private static final class LocationPermissionRequest implements PermissionRequest {
        /**
         * Weak reference so a pending rationale request does not keep the fragment alive; once the
         * fragment is collected, proceed and cancel do nothing.
         */
        private final WeakReference<PersonalInfoOtherFragment> weakTarget;

        private LocationPermissionRequest(PersonalInfoOtherFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PersonalInfoOtherFragment target = this.weakTarget.get();
            if(target != null) {
                // Proceeding re-issues the system request with the same code 0, so the result
                // comes back through handlePermissionResult.
                target.requestPermissions(LocationPermissionHelper.PERMISSION_ACCESSFINELOCATION, 0);
            }

        }

        @Override
        public void cancel() {
            PersonalInfoOtherFragment target = this.weakTarget.get();
            if(target != null) {
                // Cancelling skips the permission request and goes straight to requestLocation.
                target.requestLocation();
            }

        }
    }
}
