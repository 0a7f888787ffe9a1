package com.meltalio.mobileapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.work.Configuration;

import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.WorkScheduler;

/**
 * Application of the app: installs MultiDex and sets up the inactivity monitor.
 */
public final class AppExtended extends App implements Configuration.Provider {

    private static final int RETRY_LIMIT = 10;


    /**
     * MultiDex must be installed here, before onCreate, so classes in secondary dex files can
     * load.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Creates the inactivity monitor with the given timeout.
     */
    @Override
    public void createMonitor(long inactivityMs) {
        monitor = new InactivityTimer(this, inactivityMs);
    }


    /**
     * Attaches the inactivity monitor.
     */
    @Override
    public void attachMonitor() {
        new WorkScheduler(monitor);
    }

    /**
     * The lint check is suppressed because initApplication stands in for super.onCreate.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate() {
        // the core initialisation is called instead of super.onCreate()
        super.initApplication();

        // Published before the monitor is created so code reading the static instance sees this
        // application.
        application = this;

        // Only above API 23 is the VM policy replaced, with a builder that sets no penalties.
        if (Build.VERSION.SDK_INT > 23) {
            StrictMode.setVmPolicy(
                    new StrictMode.VmPolicy.Builder().build()
            );
        }
        // Inactivity timeout of 600000 ms, that is 10 minutes; it must be created before
        // attachMonitor uses it.
        createMonitor(600000L);
        attachMonitor();
    }

    /**
     * WorkManager's configuration, for its start on first use where no start-up provider ran; its
     * work runs in the app's own process, the one named after the package.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }

    /**
     * Pauses the inactivity monitor.
     */
    @Override
    public void pauseMonitor() {
        // Calling this before onCreate has created the monitor throws NullPointerException.
        monitor.pause();
    }
}
