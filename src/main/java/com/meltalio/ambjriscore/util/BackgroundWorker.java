/*
 * WorkManager worker that runs the shared BackgroundMonitor's monitorLoop on its own thread,
 * reaching the monitor through the current activity's app instance. It checks each link for null,
 * and the loop blocks until loopFinished is set.
 */
package com.meltalio.ambjriscore.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class BackgroundWorker extends Worker {
    /**
     * Logger
     */
    private static final String LOG_TAG = BackgroundWorker.class.getName();
    private BackgroundMonitor monitor = null;

    public BackgroundWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }


    @Override
    public void onStopped() {
        super.onStopped();
    }

    @Override
    @NonNull
    public ListenableWorker.Result doWork() {
        try {
            boolean hasActivity = App.getCurrentActivity() != null;
            if (hasActivity) {
                boolean hasApp = App.getCurrentActivity().getAppInstance() != null;
                if (hasApp) {
                    boolean hasMonitor = App.getCurrentActivity().getAppInstance().getMonitor() != null;
                    if (hasMonitor) {
                        monitor = App.getCurrentActivity().getAppInstance().getMonitor();
                        // monitorLoop sets running true on entry and false on exit, so a second
                        // worker skips while a loop is active.
                        if (!monitor.running) {
                            monitor.monitorLoop();
                        }
                    }
                }
            }
        } catch (Exception e) {
                // A throw skips monitorLoop's own reset of running, so it is cleared here and
                // isReady allows a restart.
                if (monitor != null) {
                    monitor.running=false;
                }
        }

        // Reports success even after a failure, so WorkManager does not retry this work.
        return ListenableWorker.Result.success();
    }

}
