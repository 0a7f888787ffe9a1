/*
 * Requests external storage write access via the PermissionRequester base; showSettingsDialog
 * shows an alert whose only button opens this app's system settings page.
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

public class StoragePermission extends PermissionRequester {

    static {
        TAG = StoragePermission.class.getSimpleName();
    }

    public StoragePermission(BaseActivity activity, PermissionCallback callback) {
        super(activity, callback, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_500);
    }

    @Override
    public void showSettingsDialog() {
        // Failures building or showing the dialog are swallowed, so nothing appears and no error
        // reaches the caller.
        try {
            // Builds a dialog only when none exists or the last one has closed, so calls do not
            // stack them.
            if (rationaleDialog == null || !rationaleDialog.isShowing()) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string. app_name);
                builder.setMessage(R.string.permission_archive);
                builder.setPositiveButton(R.string.button_impostazioni, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", StoragePermission.this.activity.getPackageName(), null));
                        StoragePermission.this.activity.startActivity(intent);
                    }
                });
                // This dialog stays cancelable by default, so a back press or outside tap can
                // dismiss it.
                rationaleDialog = builder.create();
                if (activity != null)
                    activity.trackDialog(rationaleDialog);
                rationaleDialog.show();
            }
        } catch (Throwable ignored) {}
    }

}
