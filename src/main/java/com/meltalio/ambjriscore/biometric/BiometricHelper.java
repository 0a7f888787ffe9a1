package com.meltalio.ambjriscore.biometric;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;

/**
 * What the device offers for biometric login, and whether the user turned it on in the app.
 */
public final class BiometricHelper {

    private BiometricHelper() {
    }

    private static FingerprintManager manager(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /** The device has a fingerprint sensor. */
    public static boolean isSupported(Context context) {
        FingerprintManager fm = manager(context);
        return fm != null && fm.isHardwareDetected();
    }

    /** At least one fingerprint is enrolled on the device. */
    public static boolean hasEnrolled(Context context) {
        FingerprintManager fm = manager(context);
        return fm != null && fm.hasEnrolledFingerprints();
    }

    /** The user turned on biometric login in the app. */
    public static boolean isBiometricEnabled() {
        return AppSettings.FLAG_ON.equals(Utils.getPreference(AppSettings.BIO_LOG_PREF, AppSettings.FLAG_OFF));
    }
}
