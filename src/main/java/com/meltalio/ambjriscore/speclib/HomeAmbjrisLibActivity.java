/*
 * Home screen activity for the library variant, supplying the concrete activity classes that the
 * HomeActivity base navigates to. onCreate reads the simplyMobileRequest extra into simplyMobile
 * and builds the UI only when the session is not pending. onResume recomputes pending from the
 * same rule and either sends the user to InitAmbjrisLibActivity, forwarding simplyMobile, or sets
 * up the menu. The static deep-link flag and AppSettings.initialized are shared with the other
 * activities and drive both decisions.
 */
package com.meltalio.ambjriscore.speclib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.HomeActivity;
import com.meltalio.ambjriscore.MainActivity;
import com.meltalio.ambjriscore.speclib.util.AmbjrisLibApplication;
import com.meltalio.ambjriscore.speclib.util.scan.DocumentScanAmbjrisLibActivity;
import com.meltalio.ambjriscore.speclib.util.scan.ScanAmbjrisLibActivity;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;

public class HomeAmbjrisLibActivity extends HomeActivity {

    static {
        // Writes a static field of MainActivity, so the tag is shared with every class that reads
        // or sets it.
        MainActivity.logTag = HomeAmbjrisLibActivity.class.getSimpleName();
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
        return MainAmbjrisLibActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreateCompat(savedInstanceState);
        // variabile di sessione isOnLandscape (se attiva sono simplyMobile)
        simplyMobile = getIntent().getBooleanExtra("simplyMobileRequest", false);
        // Parsed as (!simplyMobile && FROM_DEEP_LINK) || !initialized; for example, a deep link
        // outside simplyMobile with settings loaded gives true, so the UI is not built here.
        if (!simplyMobile && BaseActivity.FROM_DEEP_LINK || !AppSettings.initialized) {
            pending = true;
        }else
        {
            pending = false;
            initializeUi();
        }
    }

    @Override
    protected void onResume() {
        super.onResumeCompat();
        // Recomputed on every resume because both static flags can change while the activity is
        // paused.
        pending = !simplyMobile && BaseActivity.FROM_DEEP_LINK || !AppSettings.initialized;
        if (pending) {
            Intent intent = new Intent(this, getLoginActivityClass());
            // Set simplyMobile
            intent.putExtra("simplyMobileRequest", simplyMobile);
            // CLEAR_TOP finishes any activities above an existing login instance in the task
            // instead of stacking a new copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else {
            setupMenu();
        }
    }

    @Override
    public App getAppInstance() {
        // Returns the singleton created by AmbjrisLibApplication.init, which is null if init has
        // not run yet.
        return AmbjrisLibApplication.getInstance();
    }

    @Override
    protected Class<? extends Activity> getScanActivityClass() {
        return ScanAmbjrisLibActivity.class;
    }
}
