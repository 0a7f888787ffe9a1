/*
 * Library-side application object that holds a single shared instance and the key it was given.
 * init builds the instance, stores the host Application, relaxes the StrictMode VM policy on newer
 * API levels and returns the license check result. The activities get this object through
 * getInstance, so init must run before any of them start. The monitor hooks are empty.
 */
package com.meltalio.ambjriscore.speclib.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.LicenseChecker;

public class AmbjrisLibApplication extends App {

    private String key;
    private static AmbjrisLibApplication instance;


    /**
     * Private, so the only way to create an instance is through init.
     */
    private AmbjrisLibApplication(String key) {
        this.key = key;
    }

    public static int init(Application application, String key) {
        // Each call replaces the previous singleton, and the license is checked after the instance
        // is set up.
        instance = new AmbjrisLibApplication(key);
        instance.initPlatform(application);
        return LicenseChecker.check(key, application.getApplicationContext());
    }

    private void initPlatform(Application application) {
        this.application = application;
        // On API 24 and above, an empty builder installs a VM policy with no detections or
        // penalties, replacing any policy already set.
        if (Build.VERSION.SDK_INT > 23) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    @Override
    public void createMonitor(long license) {
        //nothing todo
    }

    public static AmbjrisLibApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void pauseMonitor() {
        //nothing to do
    }
}
