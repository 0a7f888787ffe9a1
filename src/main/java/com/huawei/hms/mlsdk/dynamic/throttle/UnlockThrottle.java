/*
 * Lets a caller pass at most once per 3000 ms window, measured with elapsedRealtime, through one
 * shared instance whose synchronized check-and-record keeps concurrent callers consistent.
 */
package com.huawei.hms.mlsdk.dynamic.throttle;

import android.os.SystemClock;

import com.huawei.hms.ml.common.base.SmartLog;

/**
 * Unlock Throttle
 *
 */
public class UnlockThrottle {
    private static final String TAG = "a";

    private long lastUnlockTime = -1;

    private UnlockThrottle() {
    }

    public static UnlockThrottle getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized boolean isThrottled() {
        // Example: a last pass at 10000 and a call at 12500 give 2500 < 3000, so the call is
        // throttled without moving the window; a call at 13000 passes and records 13000.
        if (SystemClock.elapsedRealtime() - lastUnlockTime < 3000L)
            return true;
        lastUnlockTime = SystemClock.elapsedRealtime();
        SmartLog.i(TAG, "unlock time = " + lastUnlockTime);
        return false;
    }

    private static final class InstanceHolder {
        private static final UnlockThrottle INSTANCE = new UnlockThrottle();

        private InstanceHolder() {
        }
    }
}
