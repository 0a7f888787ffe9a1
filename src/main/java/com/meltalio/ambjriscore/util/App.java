package com.meltalio.ambjriscore.util;

import android.app.Application;
import android.content.Context;

import com.meltalio.ambjriscore.BaseActivity;

public abstract class App extends Application {
    public static Application application;
    /**
     * Monitor in background.
     */
    protected BackgroundMonitor monitor;
    /**
     * Activity corrente.
     */
    protected static BaseActivity currentActivity;
    /**
     * true se l'app e' in background
     */
    protected static boolean inBackground=false;
    /**
     * true se lanciato l'evento di exit
     */
    protected static boolean launchPending = false;
    /**
     * All state here is static and shared across the process, with no synchronization; the monitor
     * thread reads inBackground and launchPending while the UI thread writes them.
     */
    public static boolean isReady = false;
    /**
     * true when no account is set up: activities then run the no-account flow on resume.
     */
    public static boolean accountMissing = false;
    /**
     * true while the app is being closed by the user.
     */
    public static boolean exiting = false;

    public static BaseActivity getCurrentActivity() {
        return currentActivity;
    }
    public static boolean isInBackground(){
        return inBackground;
    }
    public static boolean isInForeground(){
        return !inBackground;
    }
    public static void onPaused(){
        inBackground = true;
    }


    public static void setCurrentActivity(BaseActivity currentActivity) {
        App.currentActivity = currentActivity;
    }
    /**
     * setter per dire se c'è un launch pending
     */
    public static void setLaunchPending(boolean lp){
        launchPending = lp;
    }

    public static boolean isLaunchPending(){
        return launchPending;
    }

    /**
     * Throws NullPointerException until a subclass has assigned application.
     */
    public static Application getApplication(){
        return application;
    }

    public static Context getAppContext(){
        return application.getApplicationContext();
    }

    public static void onResumed(){
        inBackground = false;
    }

    /**
     * The WorkScheduler is created and not kept; any scheduling it does has to start from its
     * constructor.
     */
    public void attachMonitor() {
        new WorkScheduler(monitor);
    }

    public BackgroundMonitor getMonitor() {
        return monitor;
    }
    /**
     * Starts the monitor loop again when it is not running.
     */
    public void initServices() {
        if (monitor != null && monitor.isReady()) {
            monitor.start();
        }
    }

    /**
     * Azzera i timer del background monitor.
     */
    public void pauseMonitor() {
        if (monitor != null) {
            monitor.pause();
        }
    }

    public abstract void createMonitor(long elapsed);
    /**
     * Subclasses call this from their own onCreate so that Application.onCreate runs once.
     */
    protected void initApplication(){
        super.onCreate();
    }
}
