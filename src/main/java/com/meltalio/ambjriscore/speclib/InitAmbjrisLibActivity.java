/*
 * Startup activity for the library variant that decides whether to run the splash and
 * initialization flow or to load configuration directly. runStartup and onResumeHook compute
 * skipSplash, which is true only for a deep link outside simplyMobile. When skipSplash is set,
 * onResumeHook loads the JSON configuration; when it has just been cleared, the session is reset
 * and the activity is reinitialized. onDestroy ends the session unless the launch came from a push
 * notification or from a non-simplyMobile deep link, then clears fromPush.
 */
package com.meltalio.ambjriscore.speclib;

import android.app.Activity;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.InitActivity;
import com.meltalio.ambjriscore.speclib.util.AmbjrisLibApplication;
import com.meltalio.ambjriscore.speclib.util.scan.ScanAmbjrisLibActivity;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;

public class InitAmbjrisLibActivity extends InitActivity {

    static {
        // Sets a static tag inherited from InitActivity when this class is initialized.
        TAG3 = InitAmbjrisLibActivity.class.getSimpleName();
    }

    @Override
    protected Class<? extends Activity> getHomeClass() {
        return HomeAmbjrisLibActivity.class;
    }

    @Override
    protected Class<? extends Activity> getSecondaryClass() {
        return InitAmbjrisLibActivity.class;
    }

    @Override
    protected Class<? extends Activity> getMainClass() {
        return MainAmbjrisLibActivity.class;
    }


    @Override
    protected void loadPreferencesFlow() {
        loadSplashImages();
        // The primary server URL is the default, and a stored value replaces it only when it is
        // non-null and non-empty.
        String splashImageUrl = AppSettings.PRIMARY_SERVER_URL;
        String prefered = AppSettings.readStoredValue();
        if (prefered != null && !"".equals(prefered))
            splashImageUrl = prefered;
        splashPresenter.showValue(splashImageUrl);
    }

    @Override
    protected void runStartup() {
        // Same as !simplyMobile && FROM_DEEP_LINK; with simplyMobile false and FROM_DEEP_LINK
        // true, skipSplash is true and initialization is deferred to onResumeHook.
        skipSplash = simplyMobile || !FROM_DEEP_LINK ? false : true;
        if (!skipSplash)
            initializeApp();
        // altrimenti aspetto onResume
    }

    @Override
    protected void onResumeHook() {
        // Keeps the previous value so a change from skipping to not skipping can be detected after
        // the recompute.
        boolean onPause = skipSplash;
        skipSplash = simplyMobile || !FROM_DEEP_LINK ? false : true;
        if (skipSplash) {
            loadConfigFromJson();
        } else {
            if (onPause) {
                // Passing false to resetSessionState ends the deep-link session before the
                // activity is initialized again.
                BaseActivity.resetSessionState(false);
                initActivity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With simplyMobile true, the session is reset even after a deep link, and that flag is
        // passed on to resetSessionState.
        if (!fromPush && (!FROM_DEEP_LINK || simplyMobile)) {
            // termino la sessione solo se NON arrivo dalla notifica push o dal deep linking
            BaseActivity.resetSessionState(simplyMobile);
        }
        // azzero il flag
        fromPush = false;
    }

    @Override
    public App getAppInstance() {
        return AmbjrisLibApplication.getInstance();
    }

    @Override
    public void initDependencies() {
        //nothing todo
    }

    @Override
    protected Class<? extends Activity> getScanActivityClass() {
        return ScanAmbjrisLibActivity.class;
    }

}
