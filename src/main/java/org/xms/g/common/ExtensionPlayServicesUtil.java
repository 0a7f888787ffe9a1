package org.xms.g.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Static form of ExtensionApiAvailability.
 */
public class ExtensionPlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ExtensionApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    public static boolean isUserRecoverableError(int resultCode) {
        return ExtensionApiAvailability.getInstance().isUserResolvableError(resultCode);
    }

    public static Dialog getErrorDialog(int resultCode, Activity activity, int requestCode) {
        return ExtensionApiAvailability.getInstance().getErrorDialog(activity, resultCode, requestCode);
    }
}
