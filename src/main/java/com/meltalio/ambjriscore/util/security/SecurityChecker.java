package com.meltalio.ambjriscore.util.security;

import android.content.Context;

import java.io.File;

/**
 * Device integrity check run at start: a device with an su binary is compromised, and the app
 * refuses to start with the error code.
 */
public class SecurityChecker {

    public static final int NO_ERROR = 0;
    public static final int ERROR_SU_BINARY = 1;

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    };

    private static SecurityChecker instance;

    private final Context context;

    private SecurityChecker(Context context) {
        this.context = context;
    }

    public static SecurityChecker getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityChecker(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isCompromised() {
        return getErrorCode() != NO_ERROR;
    }

    public int getErrorCode() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return ERROR_SU_BINARY;
            }
        }
        return NO_ERROR;
    }
}
