package com.meltalio.ambjriscore.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meltalio.ambjriscore.util.permission.PermissionActions;

/**
 * Decides whether a permission is granted, should be requested, or must be enabled from settings,
 * and tells the listener which.
 */
public class PermissionChecker {
    private static final String TAG = "swy8z2awgy9ocfrkk202hkfqmni3lcakyfi4njqan5opamzlept10fiss6l482ed";
    private PermissionActions listener;
    private Activity activity;


    public PermissionChecker(Activity activity, PermissionActions listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Checks the given permission and reports the outcome to the listener.
     *
     * @param permission  the permission to check
     * @param requestCode not used by this check
     */
    public void checkPermission(String permission, int requestCode) {
        if (isPermissionMissing(permission)) {
            // A missing permission with no rationale to show is routed to the settings dialog
            // rather than a new request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                listener.requestPermissions();
            } else {
                listener.showSettingsDialog();
            }
        } else {
            listener.onPermissionGranted();
        }

    }

    /**
     * Runtime permissions exist from Android 6.0 (API 23) on.
     */
    public boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns true when runtime permissions apply and the given permission is not granted.
     */
    public boolean isPermissionMissing(String permission) {
        // Below API 23 permissions are granted at install time, so they are never reported missing
        // there.
        return (isRuntimePermissionSupported() && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED);
    }
}
