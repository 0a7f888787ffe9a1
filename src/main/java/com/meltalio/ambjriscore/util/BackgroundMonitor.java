package com.meltalio.ambjriscore.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.InitActivity;
import com.meltalio.ambjriscore.util.session.reset.BackgroundReset;

public abstract class BackgroundMonitor {
    public static boolean activityStarted = false;
    public static boolean stopRequested = false;
    /**
     * true while a screen after login is being opened by the launcher, before its session checks.
     */
    public static boolean launchedFromInit = false;
    /**
     * Logger.
     */
    protected static final String LOG_TAG = "com.meltalio.ambjriscore.util.fivi9nylpkyymvfsaqf4um2uwylopprudcisq63lgrp8cuqsqbnrnvrqj24yh2z0";
    /**
     * tempo di riferimento dell'ultimo reset.
     */
    protected long lastResetTime;
    /**
     * elapsed dall'ultimo reset.
     */
    private long elapsedMillis = 0;
    /**
     * intervallo massimo di inattivita'.
     */
    protected long intervalMillis;
    protected Context context;
    protected boolean enabled;
    public boolean running = false;

    /**
     * per uscita dal loop.
     */
    protected boolean loopFinished;

    /**
     * Chiave di preferenza per il background time.
     */
    private static final String BACKGROUND_TIME_KEY = "background_time";

    /**
     * Costruttore astratto per il monitor in background.
     * @param context Il contesto applicativo.
     * @param interval L'intervallo in millisecondi.
     */
    public BackgroundMonitor(Context context, long interval){
        // An interval of 0 disables the monitor: neither isBackgroundTimeout nor monitorLoop
        // times out.
        this.context = context;
        this.intervalMillis = interval;
        this.enabled = intervalMillis != 0L;
        this.loopFinished = false;
        // Stamps the persisted time at construction, so an earlier value cannot cause an immediate
        // timeout.
        writeBackgroundTime(System.currentTimeMillis());
        markLastReset();
    }
    //region bg exit
    /**
     * legge il background time.
     */
    private long readBackgroundTime(){
        long timeStamp = System.currentTimeMillis();
        // A missing, empty or unparsable value falls back to now, which gives 0 elapsed and no
        // timeout.
        String backgroundTime = Utils.getPreference(BACKGROUND_TIME_KEY,
                Long.toString(timeStamp));
        if (backgroundTime == null || backgroundTime.isEmpty()) {
            return timeStamp;
        }
        try{
            return Long.parseLong(backgroundTime);
        }catch(Exception e){
            return timeStamp;
        }
    }
    /**
     * persiste il background time.
     */
    private void saveBackgroundTime(){
        Long backgroundTime = System.currentTimeMillis();
        writeBackgroundTime(backgroundTime);
    }
    /**
     * registra il momento dell'ultimo reset.
     */
    private void markLastReset(){
        lastResetTime = System.currentTimeMillis();
    }
    /**
     * persiste il background time.
     */
    private void writeBackgroundTime(Long value){
        try {
            Utils.putPreference(BACKGROUND_TIME_KEY, Long.toString(value));
        } catch (Exception e) {
            // ignoriamo errori di persistenza
        }
    }
    /**
     * controlla se il timeout e' scaduto.
     */
    public boolean isBackgroundTimeout(){
        if (!enabled) {
            return false;
        }

        long now = System.currentTimeMillis();
        long lastMoment = readBackgroundTime();
        long elapsed = now - lastMoment;
        // Strictly greater: with a 300000 ms interval, exactly 300000 ms elapsed is not yet a
        // timeout.
        return elapsed > intervalMillis;
    }


    //endregion bg exit

    public void monitorLoop() {
        elapsedMillis = 0;
        running = true;
        do {
            // Elapsed time is taken before the 5 s sleep, so the check below runs on a value up to
            // 5 s old. Exits are therefore detected up to about one tick late.
            elapsedMillis = System.currentTimeMillis() - lastResetTime;
            if (App.isLaunchPending()) {
                // While an exit is pending, the persisted time is refreshed on every tick, so
                // isBackgroundTimeout stays false until the pending flag is cleared.
                saveBackgroundTime();
            }

            try {
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
            }
            // Inattivita' oltre l'intervallo: azzera i timer e avvia l'uscita.
            if (enabled && elapsedMillis > intervalMillis) {
                // Resets the timer first, so a single timeout fires only once per interval even if
                // the exit below fails.
                pause();
                // Does not relaunch while in background or when an exit is already pending;
                // setting the flag before starting stops duplicate intents.
                if (!App.isInBackground() && !App.isLaunchPending()) {
                    App.setLaunchPending(true);
                    try {
                        // From Android Q, starting an activity from the background is blocked
                        // without the overlay permission, so the app is closed instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(App.getAppContext())) {
                            // Senza permesso di overlay chiudiamo l'app.
                            InitActivity.exitApp();
                        } else {
                            // Riavvia l'activity target chiedendone l'uscita.
                            Intent intent = new Intent(App.getAppContext(), getTargetActivityClass());
                            // NEW_TASK is needed to start from an application Context; CLEAR_TOP
                            // brings the target to the top, and the "exit" extra asks it to leave.
                            intent.addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_FROM_BACKGROUND
                            );
                            intent.putExtra("exit", true);
                            App.getAppContext().startActivity(intent);
                        }

                    } catch (Exception e) {
                    }
                }
            }
        } while (!loopFinished);
        running = false;
    }

    /**
     * true when the loop is not running and can be started.
     */
    public boolean isReady() {
        return !running;
    }

    /**
     * Queues the worker that runs monitorLoop.
     */
    public void start() {
        new WorkScheduler(this);
    }

    /**
     * Imposta un nuovo intervallo di monitoraggio in millisecondi.
     */
    public synchronized void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        this.enabled = intervalMillis != 0L;
    }

    /**
     * Metodo invocato allo scadere del timeout: riporta l'app sull'activity target.
     */
    public void onTimeout() {
        try {
            BaseActivity currentActivity = App.getCurrentActivity();
            // A current activity with simplyMobile counts as clean, which skips the relaunch and is
            // passed to the reset handlers.
            boolean isClean = currentActivity != null && currentActivity.simplyMobile;
            if (!isClean && !activityStarted) {
                Intent intent = new Intent(App.getAppContext(), getTargetActivityClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_FROM_BACKGROUND);
                App.getAppContext().startActivity(intent);
            }
            // Set on every timeout that reaches this point, including when no relaunch happened.
            stopRequested = true;
            if (currentActivity != null) {
                currentActivity.finishSession(isClean);
            } else {
                if (!BaseActivity.FROM_DEEP_LINK) {
                    BaseActivity.resetSessionState(isClean);
                }
                if (!activityStarted) {
                    // With no current activity, the reset loop runs only if no activity was
                    // started; activityStarted is then cleared for the next timeout.
                    BackgroundReset.monitorLoop();
                }
                activityStarted = false;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Restituisce la classe dell'Activity da avviare al timeout.
     */
    protected abstract Class<? extends Activity> getTargetActivityClass();

    /**
     * Azzera i timer del monitor e persiste il background time.
     */
    public synchronized void pause() {
        // Resets both the persisted background time and the in-memory timer, so the loop and
        // isBackgroundTimeout restart from the same moment.
        writeBackgroundTime(System.currentTimeMillis());
        lastResetTime = System.currentTimeMillis();
        elapsedMillis = 0L;
    }

}
