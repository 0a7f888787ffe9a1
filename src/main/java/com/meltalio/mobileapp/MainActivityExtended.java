package com.meltalio.mobileapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltalio.ambjriscore.MainActivity;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.mobileapp.scan.DocumentScanActivityExtended;
import com.meltalio.mobileapp.scan.ScanActivityExtended;
import com.meltalio.mobileapp.util.AppExtended;

public class MainActivityExtended extends MainActivity {


    static {
        logTag= MainActivityExtended.class.getSimpleName();
    }

    @Override
    protected Class<? extends Activity> getDocumentScanActivityClass() {
        return DocumentScanActivityExtended.class;
    }
    @Override
    protected Class<? extends Activity> getScanActivityClass() {
        return ScanActivityExtended.class;
    }
    @Override
    protected Class<? extends Activity> getHomeActivityClass() {
        return HomeActivityExtended.class;
    }

    @Override
    protected Class<? extends Activity> getLoginActivityClass() {
        return InitActivityExtended.class;
    }

    @Override
    protected Class<? extends Activity> getNextActivityClass() {
        return MainActivityExtended.class;
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while the activity is running from a deep link.
        if(!FROM_DEEP_LINK) {
            handleBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same routing rule applies as in HomeActivityExtended. The layout is built only when
        // settings are initialized and the launch is not a plain deep link.
        super.callSuperOnCreate(savedInstanceState);
        Intent intent = this.getIntent();
        simplyMobile = intent.getBooleanExtra("simplyMobileRequest", false);
        if (simplyMobile || !FROM_DEEP_LINK) {
            if (AppSettings.initialized) {
                this.pending = false;
                setupLayout();
            } else {
                this.pending = true;
            }
        }else {
            this.pending = true;
        }


    }

    @Override
    protected void onResume() {
        super.callSuperOnResume();

        // pending is true for a plain deep link, and otherwise true exactly when settings are not
        // initialized. Unlike the home screen, this one has no isReady shortcut and no
        // Preconditions bypass.
        pending = simplyMobile || !FROM_DEEP_LINK ? !AppSettings.initialized : true;

        if(pending) {
            Intent intent = new Intent(this, getLoginActivityClass());
            // The simply-mobile flag is carried over to the login activity so that its deep-link
            // handling matches.
            intent.putExtra("simplyMobileRequest", this.simplyMobile);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else{
            pending = false;
            resumeSession();
        }
    }

    @Override
    public App getAppInstance() {
        return (AppExtended) getApplication();
    }

}
