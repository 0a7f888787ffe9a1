/*
 * Handles the READ_PHONE_STATE permission request for a BaseActivity, passing the permission and a
 * request code to PermissionRequester and adding two dialogs the user cannot cancel.
 * showSettingsDialog sends the user to this app's system settings page, and showRebootDialog asks
 * for a restart and then moves the activity to its no-account flow. Each dialog is kept in an
 * inherited field, is not rebuilt while the previous one is still showing, and is registered with
 * the activity through trackDialog. Any error while building or showing a dialog is swallowed, so
 * nothing is shown and nothing is reported.
 */
package com.meltalio.ambjriscore.util.permission;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.util.permission.PermissionRequester;

/**
 * A class used to manage the Read Phone state permission request
 */
public class PhoneStatePermission extends PermissionRequester {
    static {
        // Runs once, when the class is first loaded, so the static TAG gets this class's simple
        // name.
        TAG = PhoneStatePermission.class.getSimpleName();
    }

    public PhoneStatePermission(BaseActivity activity, PermissionCallback checker) {
        super(activity, checker, Manifest.permission.READ_PHONE_STATE, REQUEST_CODE_300);
    }

    public void showRebootDialog() {
        try {
            // Skips building a second dialog while one is already on screen, which avoids stacked
            // duplicates.
            if (pendingDialog == null || !pendingDialog.isShowing()) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setTitle(R.string.app_name);
                alertDialog.setMessage(R.string.permission_phone_reboot);
                alertDialog.setPositiveButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Errors while dismissing are ignored, so onNoAccountFlow still runs.
                            if (pendingDialog != null && pendingDialog.isShowing()) {
                                pendingDialog.dismiss();
                            }
                        } catch (Throwable e) {
                        }
                        activity.onNoAccountFlow();
                    }
                });
                // Without a cancel option the user can only leave the dialog through its button,
                // so the no-account flow cannot be bypassed.
                alertDialog.setCancelable(false);
                pendingDialog = alertDialog.create();
                if (activity != null) {
                    activity.trackDialog(pendingDialog);
                }
                pendingDialog.show();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void showSettingsDialog() {
        try {
            if (rationaleDialog == null || !rationaleDialog.isShowing()) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setTitle(R.string.app_name);
                alertDialog.setMessage(R.string.permission_phone);
                alertDialog.setPositiveButton(R.string.button_impostazioni, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI points the app-details screen at this app, where the
                        // permission can be granted by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                });
                // Not cancelable, so the dialog stays up until the user opens the settings screen.
                alertDialog.setCancelable(false);
                rationaleDialog = alertDialog.create();
                if (activity != null) {
                    activity.trackDialog(rationaleDialog);
                }
                rationaleDialog.show();
            }
        } catch (Throwable e) {
        }
    }
}
