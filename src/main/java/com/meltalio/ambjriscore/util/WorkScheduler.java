/*
 * Enqueues one background job when constructed: the constructor passes its argument to
 * enqueueWork, which builds a one-time WorkManager request for BackgroundWorker and enqueues it.
 * Any exception is reported to Crashlytics instead of being thrown.
 */
package com.meltalio.ambjriscore.util;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class WorkScheduler {

    public WorkScheduler(BackgroundMonitor w) {
        enqueueWork(w);
    }

    private final void enqueueWork(BackgroundMonitor waiter) {
        try {
            final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(BackgroundWorker.class).build();
            WorkManager.getInstance(App.application).enqueue(workRequest);
        } catch (Exception exception) {
            // Reporting is wrapped too, so an exception from Crashlytics is also swallowed.
            try {
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.recordException(exception);
            } catch (Exception ignored1) {
            }
        }
    }
}
