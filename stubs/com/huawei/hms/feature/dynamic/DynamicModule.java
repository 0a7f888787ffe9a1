// Stand-in for the dynamic-module loader of Huawei's HMS Core (com.huawei.hms.feature.dynamic),
// which no registry serves: the members the vendored ML Kit initializers call. A module bundled
// with the app declares its version in the manifest's meta-data under the module's name; remote
// modules come from the HMS Core app, which this machine does not have, so loading one fails.
package com.huawei.hms.feature.dynamic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class DynamicModule {

    /** Load policy: the HMS Core app's module before the one bundled with the app. */
    public static final int PREFER_REMOTE = 1;
    private static final String HMS_PACKAGE = "com.huawei.hwid";

    private final Context moduleContext;

    private DynamicModule(Context moduleContext) {
        this.moduleContext = moduleContext;
    }

    /** Version of the module bundled with the app; 0 when the app has none. */
    public static int getLocalVersion(Context context, String moduleName) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(moduleName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Loads the module from the HMS Core app; fails when that app is not installed. */
    public static DynamicModule load(Context context, int policy, String moduleName) throws LoadingException {
        try {
            return new DynamicModule(context.createPackageContext(HMS_PACKAGE,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY));
        } catch (PackageManager.NameNotFoundException e) {
            Bundle bundle = new Bundle();
            bundle.putString("module_name", moduleName);
            bundle.putString("errmsg", "HMS Core not installed");
            throw new LoadingException("Cannot load module " + moduleName, bundle);
        }
    }

    public Context getModuleContext() {
        return moduleContext;
    }

    /** A module that could not be loaded; the bundle says which and why. */
    public static class LoadingException extends Exception {
        private final Bundle bundle;

        public LoadingException(String message, Bundle bundle) {
            super(message);
            this.bundle = bundle;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }
}
