/*
 * Main working activity for the library variant, built on MainActivity, with the same
 * pending-session gate as the home activity. onCreate reads simplyMobileRequest and sets up the
 * layout only when the session is ready. onResume recomputes pending and either redirects to
 * InitAmbjrisLibActivity with CLEAR_TOP, forwarding simplyMobile, or resumes the session. The back
 * button is disabled, so leaving this screen depends on the navigation the base class offers.
 */
package com.meltalio.ambjriscore.speclib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.MainActivity;
import com.meltalio.ambjriscore.speclib.util.AmbjrisLibApplication;
import com.meltalio.ambjriscore.speclib.util.scan.DocumentScanAmbjrisLibActivity;
import com.meltalio.ambjriscore.speclib.util.scan.ScanAmbjrisLibActivity;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;

public class MainAmbjrisLibActivity extends MainActivity {
    static {
        // Assigns the same static logTag that HomeAmbjrisLibActivity also sets, so the value that
        // stays is whichever class was initialized last.
        logTag = MainAmbjrisLibActivity.class.getSimpleName();
    }

    @Override
    protected Class<? extends Activity> getDocumentScanActivityClass() {
        return DocumentScanAmbjrisLibActivity.class;
    }

    @Override
    protected Class<? extends Activity> getHomeActivityClass() {
        return HomeAmbjrisLibActivity.class;
    }

    @Override
    protected Class<? extends Activity> getLoginActivityClass() {
        return InitAmbjrisLibActivity.class;
    }

    @Override
    protected Class<? extends Activity> getNextActivityClass() {
        // The next activity is this same class, so forward navigation relaunches the main screen.
        return MainAmbjrisLibActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.callSuperOnCreate(savedInstanceState);
        // variabile di sessione isOnLandscape (se attiva sono simplyMobile)
        simplyMobile = getIntent().getBooleanExtra("simplyMobileRequest", false);
        // Pending when (!simplyMobile && FROM_DEEP_LINK) or settings are not initialized; the
        // layout is then left for a later launch after login.
        if (!simplyMobile && BaseActivity.FROM_DEEP_LINK || !(AppSettings.initialized))
            pending = true;
        else{
            pending = false;
            setupLayout();
        }
    }

    @Override
    protected void onResume() {
        super.callSuperOnResume();
        // Checked again on resume because the static flags may have changed since onCreate ran.
        pending = !simplyMobile && BaseActivity.FROM_DEEP_LINK || !AppSettings.initialized;
        if (pending) {
            Intent intent = new Intent(this, getLoginActivityClass());
            // Set simplyMobile
            intent.putExtra("simplyMobileRequest", simplyMobile);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            pending = false;
            // Resumes the session only when the session is ready.
            resumeSession();
        }
    }

    @Override
    public App getAppInstance() {
        return AmbjrisLibApplication.getInstance();
    }

    @Override
    protected Class<? extends Activity> getScanActivityClass() {
        return ScanAmbjrisLibActivity.class;
    }

    /**
     * An empty override means pressing back does nothing.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled
    }
}
