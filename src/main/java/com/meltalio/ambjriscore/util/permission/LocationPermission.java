/*
 * Requests fine location via the PermissionRequester base; showSettingsDialog shows an alert whose
 * only button opens this app's system settings page.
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

public class LocationPermission extends PermissionRequester {

    static {
        TAG = LocationPermission.class.getSimpleName();
    }

    public LocationPermission(BaseActivity activity, PermissionCallback callback) {
        super(activity, callback, Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_CODE_200);
    }

    @Override
    public void showSettingsDialog() {
        // Failures while building or showing the dialog are swallowed, so nothing appears and no
        // error reaches the caller.
        try {
            // A fresh dialog is built only when none exists or the last one has closed, which
            // keeps repeated calls from stacking dialogs.
            if (rationaleDialog == null || !rationaleDialog.isShowing()) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string. app_name);
                builder.setMessage(R.string.permission_gps);
                builder.setPositiveButton(R.string.button_impostazioni, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", LocationPermission.this.activity.getPackageName(), null));
                        LocationPermission.this.activity.startActivity(intent);
                    }
                });
                // Back presses and outside taps do not dismiss the dialog.
                builder.setCancelable(false);

                rationaleDialog = builder.create();
                if (activity != null)
                    activity.trackDialog(rationaleDialog);
                rationaleDialog.show();
            }
        } catch (Throwable ignored) {}
    }

}
