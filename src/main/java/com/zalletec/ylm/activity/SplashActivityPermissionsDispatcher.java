/*
 * Drives the splash screen's permission flow. checkAllPermissionWithPermissionCheck calls the
 * activity's checkAllPermission directly when all six permissions are held; otherwise it shows the
 * activity's rationale dialog or asks the system. The system's answer comes back through
 * onRequestPermissionsResult, which calls checkAllPermission only when the grants verify, and
 * otherwise picks between the never-ask-again handler and the plain denial handler.
 */
package com.zalletec.ylm.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {
    /**
     * Request code matched in onRequestPermissionsResult; results with any other code are ignored.
     */
    private static final int REQUEST_CHECKALLPERMISSION = 0;

    private static final String[] PERMISSION_CHECKALLPERMISSION = new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    private SplashActivityPermissionsDispatcher() {
    }

    static void checkAllPermissionWithPermissionCheck(SplashActivity target) {
        // Every listed permission must be held; if any is missing, the whole array goes through
        // the rationale or request path.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKALLPERMISSION)) {
            target.checkAllPermission();
        } else {
            // When a rationale is due, the request waits for the activity's dialog, whose buttons
            // call proceed or cancel on the wrapper below.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKALLPERMISSION)) {
                target.showAskDialog(new SplashActivityCheckAllPermissionPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CHECKALLPERMISSION, REQUEST_CHECKALLPERMISSION);
            }
        }
    }

    static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECKALLPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkAllPermission();
                } else {
                    // After a denial, no rationale means the system will not prompt again, so the
                    // handler that points the user to settings runs.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKALLPERMISSION)) {
                        target.onNeverAskAgain();
                    } else {
                        target.onPermissionDeny();
                    }
                }
                break;
        }
    }

    private static final class SplashActivityCheckAllPermissionPermissionRequest implements PermissionRequest {
        /**
         * Holds the activity only weakly; if it has been collected, proceed and cancel return
         * without doing anything.
         */
        private final WeakReference<SplashActivity> weakTarget;

        private SplashActivityCheckAllPermissionPermissionRequest(SplashActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SplashActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_CHECKALLPERMISSION, REQUEST_CHECKALLPERMISSION);
        }

        @Override
        public void cancel() {
            SplashActivity target = weakTarget.get();
            if (target == null) return;
            target.onPermissionDeny();
        }
    }
}
