/*
 * Requests one runtime permission for a BaseActivity and reports the result to a
 * PermissionCallback, tagged with the request code. Both checkPermission and requestPermissions
 * ask the system through ActivityCompat only while needsRequest is true. Every later call reports
 * a denial instead. verifyPermission and isRuntimePermissionSupported delegate to a
 * PermissionChecker that is created on first use and passed this requester. Subclasses build and
 * show the dialogs, and dismissDialogs closes whichever of them is still showing.
 */
package com.meltalio.ambjriscore.util.permission;

import android.app.AlertDialog;

import androidx.core.app.ActivityCompat;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.util.permission.PermissionCallback;
import com.meltalio.ambjriscore.util.permission.PermissionChecker;

public abstract class PermissionRequester implements PermissionActions {
    protected static String TAG = "t4p4cbq83uedov330b1tccixs3mgnpymjuh1vdfoxjsr41kajrtl928rbkd5g2h5";
    protected BaseActivity activity;
    protected PermissionCallback listener;
    protected AlertDialog rationaleDialog;
    protected AlertDialog pendingDialog;
    protected PermissionChecker permissionChecker;
    protected String permission;
    protected int requestCode;
    /**
     * Starts true and is set to false by the first requestPermissions call; nothing here sets it
     * back to true.
     */
    protected boolean needsRequest = true;

    /**
     * These codes tell permission results apart: the value chosen by a subclass is passed to
     * ActivityCompat and to every listener callback.
     */
    public static final int REQUEST_CODE_200 = 200;
    public static final int REQUEST_CODE_300 = 300;
    public static final int REQUEST_CODE_400 = 400;
    public static final int REQUEST_CODE_500 = 500;
    public static final int REQUEST_CODE_600 = 600;


    public PermissionRequester(BaseActivity activity, PermissionCallback listener, String permission, int requestCode) {
        this.activity = activity;
        this.listener = listener;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public void checkPermission() {
        // The checker is not consulted here, so a check goes straight to the
        // request-once-then-deny logic below.
        requestPermissions();
    }

    @Override
    public void onPermissionGranted() {
        listener.notifyPermissionGranted(requestCode);
    }

    public void dismissDialogs() {
        try {
            // Each dialog is dismissed only if it exists and is still showing, so calling this
            // with no dialogs open does nothing.
            if (rationaleDialog != null && rationaleDialog.isShowing()) {
                rationaleDialog.dismiss();
            }
            if (pendingDialog != null && pendingDialog.isShowing()) {
                pendingDialog.dismiss();
            }
        } catch (Throwable t) {
        }
    }

    public boolean isRuntimePermissionSupported() {
        if (permissionChecker == null) {
            // The checker is created lazily and reused afterwards, and verifyPermission shares the
            // same instance.
            permissionChecker = new PermissionChecker(activity, this);
        }
        return permissionChecker.isRuntimePermissionSupported();
    }

    public void verifyPermission() {
        if (permissionChecker == null) {
            permissionChecker = new PermissionChecker(activity, this);
        }
        permissionChecker.checkPermission(permission, requestCode);
    }

    public boolean needsRequest() {
        return needsRequest;
    }

    @Override
    public void requestPermissions() {
        // only the first call asks the system; later calls report a denial
        if (needsRequest) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            // The flag is cleared only after the request has been sent, so a second call reports
            // denial at once and does not wait for the system's answer.
            needsRequest = false;
        } else {
            listener.notifyPermissionDenied(requestCode);
        }
    }
}
