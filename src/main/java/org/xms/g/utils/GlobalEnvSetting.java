package org.xms.g.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Chooses the mobile services the wrapper routes to: Google's when their package is on the
 * device, Huawei's when only theirs is, neither otherwise.
 */
public final class GlobalEnvSetting {

    public static final String GMS_PACKAGE = "com.google.android.gms";
    public static final String HMS_PACKAGE = "com.huawei.hwid";
    private static final String AGCONNECT_CLASS = "com.huawei.agconnect.config.AGConnectServicesConfig";

    private static boolean google;
    private static boolean hms;

    private GlobalEnvSetting() {
    }

    /**
     * Looks the service packages up once per call; the route policy is not used yet.
     */
    public static void init(Context context, String routePolicy) {
        google = isInstalled(context, GMS_PACKAGE);
        hms = !google && isInstalled(context, HMS_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGoogle() {
        return google;
    }

    public static boolean isHms() {
        return hms;
    }

    public static boolean huaweiAgConnectExists() {
        try {
            Class.forName(AGCONNECT_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
