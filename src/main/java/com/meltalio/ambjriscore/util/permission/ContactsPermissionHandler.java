/*
 * Asks for permission to read the device's contacts, using the shared request flow inherited from
 * PermissionRequester with request code 600. When the user has to grant the permission by hand,
 * showSettingsDialog shows an alert that explains why it is needed and offers to open this app's
 * system details screen. The dialog is kept in the inherited rationaleDialog field, so
 * dismissDialogs can close it later.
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
import com.meltalio.ambjriscore.util.permission.PermissionCallback;

public class ContactsPermissionHandler extends PermissionRequester {

    static {
        // TAG is one static field declared in PermissionRequester, so this assignment replaces its
        // value for every subclass once this class is initialized.
        TAG = ContactsPermissionHandler.class.getSimpleName();
    }

    public ContactsPermissionHandler(BaseActivity activity, PermissionCallback listener) {
        // The code 600 is passed back to the listener in both the granted and the denied
        // callbacks, so callers can tell which permission a result is about.
        super(activity, listener, Manifest.permission.READ_CONTACTS, REQUEST_CODE_600);
    }

    public void showSettingsDialog() {
        try {
            // A new dialog is only built when none exists or the last one is no longer on screen,
            // so repeated calls never stack dialogs.
            if (rationaleDialog == null || !rationaleDialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.permission_contacts);
                builder.setPositiveButton(R.string.button_impostazioni, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // open settings window for permissions
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                });
                rationaleDialog = builder.create();
                if (activity != null) {
                    activity.trackDialog(rationaleDialog);
                }
                rationaleDialog.show();
            }
        } catch (Throwable t) {
        }
    }
}
