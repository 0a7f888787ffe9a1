// Stand-in for the log helper of Huawei's ML Kit common library (com.huawei.hms.ml.common.base),
// which no registry serves: the members the vendored ML Kit code in the build calls, on
// Android's log.
package com.huawei.hms.ml.common.base;

import android.util.Log;

public final class SmartLog {

    private SmartLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
