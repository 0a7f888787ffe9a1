package com.meltalio.mobileapp;

import android.app.Activity;

import com.meltalio.ambjriscore.InitActivity;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.ByteStrings;
import com.meltalio.mobileapp.scan.ScanActivityExtended;
import com.meltalio.mobileapp.util.AppExtended;
import com.meltalio.mobileapp.util.DependencyModule;

public class InitActivityExtended extends InitActivity {


    static {
        TAG3 = InitActivityExtended.class.getSimpleName();
    }

    @Override
    protected void closeIfNotRoot() {

        try {
            // Any exception thrown by verification is swallowed. The activity then stays open,
            // because super.closeIfNotRoot only runs when the check completes and config is
            // non-null.
            AppSettings.verifyEnvironment(this, mainForm);

            if (AppSettings.config != null) {
                super.closeIfNotRoot();
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected Class<? extends Activity> getHomeClass() {
        return HomeActivityExtended.class;
    }

    @Override
    protected Class<? extends Activity> getScanActivityClass() {
        return ScanActivityExtended.class;
    }

    @Override
    protected Class<? extends Activity> getSecondaryClass() {
        return InitActivityExtended.class;
    }

    @Override
    protected Class<? extends Activity> getMainClass() {
        return MainActivityExtended.class;
    }


    @Override
    protected void onBeforeContent() {
    }

    @Override
    public void initDependencies() {
        new DependencyModule();
    }

    @Override
    protected void loadPreferencesFlow() {
        prepareDefaults();
        // The stored value takes precedence over the built-in one
        String encoded = ByteStrings.fromBytes(encodedPayload);
        String val = AppSettings.readStoredValue();
        if (val == null || "".equals(val)) {
            val = encoded;
        }
        splashPresenter.showValue(val);
    }

    @Override
    protected void runStartup() {
        // A deep-link launch that is not marked simply mobile skips the splash and the app
        // initialization at this point. onResumeHook then loads the configuration from JSON
        // instead.
        if (simplyMobile || !FROM_DEEP_LINK) {
            skipSplash = false;
            initializeApp();
        } else {
            skipSplash = true;
            // the sign-in page shown instead sends to the server of the stored setting
            String val = AppSettings.readStoredValue();
            if (val != null && !"".equals(val)) {
                AppSettings.PRIMARY_SERVER_URL = val;
                AppSettings.BACKUP_SERVER_URL = val;
            }
        }
    }

    @Override

    protected void onResumeHook() {
        // The previous skipSplash value is kept so the hook can tell when it has changed. If the
        // last startup skipped the splash and this resume does not, the session is reset and the
        // activity is initialized again.
        boolean nState = skipSplash;
        skipSplash = !simplyMobile && FROM_DEEP_LINK;

        if (skipSplash) {
            loadConfigFromJson();
        } else if (nState) {
            resetSessionState(false);
            initActivity();
        }

    }

    @Override
    public AppExtended getAppInstance() {
        return (AppExtended) getApplication();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The session is reset on destroy only for launches that did not come from a push and were
        // not plain deep links. fromPush is then cleared so the next instance starts without it.
        if (!fromPush && (!FROM_DEEP_LINK || simplyMobile)) {
            resetSessionState(simplyMobile);
        }

        fromPush = false;
    }

    private static final byte[] encodedPayload = {
            80, 48, 104, 79, 86, 50, 120, 122, 86, 87, 119, 108, 82, 105, 112, 116, 76, 49, 104, 77, 80,
            50, 57, 80, 97, 69, 78, 104, 101, 108, 104, 81, 76, 48, 78, 87, 84, 50, 73, 120, 86, 49, 78,
            119, 119, 113, 78, 105, 98, 108, 69, 120, 84, 69, 74, 48, 90, 48, 49, 68, 119, 54, 99, 119,
            75, 106, 70, 105, 77, 107, 48, 112, 80, 87, 82, 105, 10, 76, 50, 108, 118, 77, 69, 82, 90, 74,
            85, 57, 87, 98, 70, 104, 52, 98, 71, 103, 122, 75, 85, 90, 75, 81, 83, 69, 113, 119, 54, 99,
            112, 78, 122, 78, 88, 86, 121, 57, 53, 81, 48, 86, 84, 98, 108, 66, 69, 98, 83, 57, 97, 83,
            88, 99, 119, 99, 49, 104, 84, 82, 106, 86, 109, 85, 121, 57, 89, 119, 113, 100, 114, 84, 49, 107, 48,
            10, 97, 107, 90, 50, 89, 122, 107, 107, 81, 88, 112, 80, 77, 68, 90, 75, 97, 109, 108, 119, 119,
            114, 68, 68, 112, 51, 90, 49, 77, 88, 66, 48, 81, 50, 111, 113, 78, 68, 74, 97, 98, 84, 77,
            48, 119, 54, 108, 49, 80, 50, 57, 109, 89, 56, 79, 110, 75, 85, 86, 53, 119, 114, 65, 119,
            100, 48, 49, 70, 81, 84, 66, 112, 82, 69, 89, 107, 10, 99, 84, 56, 107, 77, 71, 112, 97, 52,
            111, 75, 115, 78, 107, 86, 109, 83, 48, 74, 111, 90, 107, 89, 122, 98, 68, 70, 78, 83, 88, 65,
            104, 82, 107, 82, 110, 97, 108, 74, 66, 75, 72, 100, 115, 86, 68, 107, 122, 84, 86, 82, 106, 82,
            110, 78, 88, 99, 108, 82, 76, 86, 50, 115, 122, 98, 107, 82, 69, 100, 110, 74, 120, 82, 50, 82,
            113, 10, 87, 71, 99, 48, 87, 67, 108, 72, 82, 99, 79, 110, 99, 50, 116, 97, 78, 106, 85, 47,
            86, 87, 74, 71, 83, 68, 82, 111, 78, 101, 75, 67, 114, 69, 69, 51, 82, 121, 90, 67, 76, 48,
            82, 117, 79, 86, 81, 49, 100, 85, 86, 101, 86, 106, 66, 73, 83, 106, 69, 109, 78, 85, 90, 121,
            78, 69, 90, 48, 99, 70, 74, 82, 76, 48, 90, 122, 10, 86, 70, 77, 112, 84, 105, 111, 52, 83,
            49, 77, 119, 78, 51, 108, 50, 74, 109, 100, 51, 119, 54, 100, 72, 89, 122, 82, 85, 99, 48, 69,
            122, 79, 86, 104, 53, 97, 115, 75, 119, 77, 106, 107, 49, 86, 110, 90, 106, 90, 122, 66, 51,
            119, 54, 99, 122, 100, 83, 108, 122, 78, 99, 79, 112, 119, 113, 80, 67, 112, 49, 53, 81, 77,
            122, 103, 120, 10, 98, 121, 90, 89, 82, 107, 86, 90, 73, 81, 61, 61, 10
    };

}
