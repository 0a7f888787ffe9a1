package org.xms.g.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import org.xms.g.utils.GlobalEnvSetting;

/**
 * Availability of the mobile services chosen by GlobalEnvSetting.
 */
public class ExtensionApiAvailability {

    private static final ExtensionApiAvailability INSTANCE = new ExtensionApiAvailability();

    public static ExtensionApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        GlobalEnvSetting.init(context, null);
        return GlobalEnvSetting.isGoogle() || GlobalEnvSetting.isHms()
                ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }

    /**
     * Missing services can be installed by the user.
     */
    public boolean isUserResolvableError(int resultCode) {
        return resultCode == ConnectionResult.SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int resultCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Mobile services are not available (" + resultCode + ")")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
