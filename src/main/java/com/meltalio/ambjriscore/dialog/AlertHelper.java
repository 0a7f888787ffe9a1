package com.meltalio.ambjriscore.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.meltalio.ambjriscore.R;

/**
 * Plain message dialogs.
 */
public final class AlertHelper {

    private AlertHelper() {
    }

    /** Shows the message with the app name as title and an OK button that closes it. */
    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
