/*
 * Requests the camera permission through the PermissionRequester base and, when showSettingsDialog
 * runs, shows an alert whose only button opens this app's system settings page.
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

public class CameraPermission extends PermissionRequester {

    static {
        TAG = CameraPermission.class.getSimpleName();
    }

    public CameraPermission(BaseActivity activity, PermissionCallback callback) {
        super(activity, callback, Manifest.permission.CAMERA, REQUEST_CODE_400);
    }

    @Override
    public void showSettingsDialog() {
        // Any failure while building or showing the dialog is swallowed, so nothing appears and
        // the caller sees no error.
        try {
            // Builds a dialog only when none exists or the previous one has closed, so repeated
            // calls do not stack dialogs.
            if (rationaleDialog == null || !rationaleDialog.isShowing()) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string. app_name);
                builder.setMessage(R.string.permission_camera);
                builder.setPositiveButton(R.string.button_impostazioni, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", CameraPermission.this.activity.getPackageName(), null));
                        CameraPermission.this.activity.startActivity(intent);
                    }
                });
                // Back presses and outside taps cannot dismiss it.
                builder.setCancelable(false);

                rationaleDialog = builder.create();
                if (activity != null)
                    activity.trackDialog(rationaleDialog);
                rationaleDialog.show();
            }
        } catch (Throwable ignored) {}
    }

}
