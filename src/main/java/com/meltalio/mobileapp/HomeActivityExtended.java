package com.meltalio.mobileapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltalio.ambjriscore.HomeActivity;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Preconditions;
import com.meltalio.mobileapp.scan.DocumentScanActivityExtended;
import com.meltalio.mobileapp.scan.ScanActivityExtended;
import com.meltalio.mobileapp.util.AppExtended;

public class HomeActivityExtended extends HomeActivity {

    static {
        logTag = HomeActivityExtended.class.getSimpleName();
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
    public AppExtended getAppInstance() {
        return (AppExtended) getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreateCompat(savedInstanceState);
        Intent intent = this.getIntent();
        simplyMobile = intent.getBooleanExtra("simplyMobileRequest", false);
        // The UI is built here only when the activity was not opened from a deep link, or when the
        // request is marked as simply mobile, and settings are already initialized. In every other
        // case pending is set so that onResume can route the user to login.
        if (simplyMobile || !FROM_DEEP_LINK) {
            if (AppSettings.initialized) {
                this.pending = false;
                initializeUi();
            } else {
                this.pending = true;
            }
        }else {
            this.pending = true;
        }

    }

    @Override
    protected void onResume() {
        super.onResumeCompat();
        // Once App.isReady is true, the pending check is skipped completely, and so are the login
        // redirect and the menu setup.
        if (App.isReady) {
            return;
        }
        FormBuilder.enabled3=false;
        if (simplyMobile || !FROM_DEEP_LINK) {
            if (!AppSettings.initialized) {
                this.pending = true;
            }else{
                this.pending = false;
            }
        } else {
            this.pending = true;
        }

        // A pending state sends the user to login only while Preconditions.enforced is false. When
        // it is true, the menu is set up even though settings are not initialized.
        if(pending && !Preconditions.enforced) {
            Intent intent = new Intent(this, getLoginActivityClass());
            // The flag is passed along so the login activity takes the same deep-link branch as
            // this one.
            intent.putExtra("simplyMobileRequest", this.simplyMobile);
            // CLEAR_TOP brings an existing login activity to the front instead of stacking a
            // second copy on top of this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else{
            setupMenu();
        }

    }

}
