/*
 * Sets up the main screen that a user reaches after signing in, and keeps it in step with the
 * session state. `onCreate` runs `initializeUi`, which guards the window, builds the views, closes
 * the app when there is no valid session, registers for push messages and stores any pending
 * value. `onResume` runs `setupMenu`, which picks the menu from the intent or the static cache and
 * then either builds the form and menu fragment or reloads them. The `initialized` flag and the
 * static `BackgroundMonitor.launchedFromInit` flag connect the two steps. Back presses ask for
 * confirmation, then clear the session and return to the login screen.
 */
package com.meltalio.ambjriscore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meltalio.ambjriscore.biometric.BiometricHelper;
import com.meltalio.ambjriscore.firebase.FirebaseRegistration;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.model.menu.MenuRoot;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.BackgroundMonitor;
import com.meltalio.ambjriscore.util.HexUtils;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.crypto.fingerprint.ButtonItem;

import org.xms.g.utils.GlobalEnvSetting;

public abstract class HomeActivity extends MainActivity implements PushDataHandler {

    /**
     * Shared across instances; `setupMenu` copies it into `MainActivity.currentRequest`, and it is
     * sent with the push event in `initializeUi`.
     */
    public static ServiceRequest currentRequest2;
    /**
     * Static, so a menu received once is still there for later instances whose intent has no
     * "menu" extra.
     */
    protected static MenuRoot cachedMenu;
    static {
        // Runs once when the class loads and replaces the shared tag used by `MainActivity`.
        MainActivity.logTag = HomeActivity.class.getSimpleName();
    }

    @Override
    protected abstract Class<? extends Activity> getHomeActivityClass();
    @Override
    protected abstract Class<? extends Activity> getLoginActivityClass();
    @Override
    protected abstract Class<? extends Activity> getNextActivityClass();
    /**
     * Set true only after `initializeUi` passes the session check; until then `setupMenu` builds
     * no form or menu.
     */
    protected boolean initialized = false;

    /**
     * Consumes `InitActivity.pendingUrl` once, setting it to "" after it is stored, so a later
     * call finds nothing to do.
     */
    private void processPendingData() {
        // With biometrics enabled, the value is saved under `KEY_ALIAS` as it is, and the method
        // returns before the cipher branch.
        if (BiometricHelper.isSupported(this) && BiometricHelper.isBiometricEnabled()) {
            if (InitActivity.pendingUrl != null && !"".equals(InitActivity.pendingUrl)) {
                Utils.saveStringPair(ButtonItem.KEY_ALIAS, InitActivity.pendingUrl);
                InitActivity.pendingUrl = "";
                return;
            }
        }

        // A pending value is stored encrypted with the prepared cipher, then the cipher state is cleared
        if (BiometricHelper.isSupported(this)) {
            if (ButtonItem.cachedCipher != null && ButtonItem.encryptMode ) {
                if (InitActivity.pendingUrl != null && !"".equals(InitActivity.pendingUrl)) {
                    try {
                        // `doFinal` encrypts the value's default-charset bytes, and the result is
                        // stored as a hex string next to the IV saved on the following line.
                        String pending = HexUtils.bytesToHex(ButtonItem.cachedCipher.doFinal(InitActivity.pendingUrl.getBytes()));
                        Utils.saveStringPair(ButtonItem.KEY_ALIAS, pending);
                        Utils.saveStringPair(ButtonItem.IV_PREFERENCE_KEY, ButtonItem.encodedIv);
                        InitActivity.pendingUrl = "";
                        // The cipher state is cleared only after both values are saved; if
                        // `doFinal` throws, the pending value and the cipher stay as they were.
                        ButtonItem.cachedCipher = null;
                        ButtonItem.encryptMode = false;
                        ButtonItem.encodedIv = null;
                    } catch (Exception e) {}
                }
            }
        }
    }

    @Override
    public void showPushData(ServiceRequest request){
        closeDrawer(false);
        // A push message is first offered to a dialog on this screen; only when no dialog takes it
        // does a new activity open, with the same extras that `setupMenu` reads.
        boolean found = showFormDialog(request);
        if (!found) {
            clearCurrentForm();
            Intent i = new Intent(this, getNextActivityClass());
            i.putExtra("simplyMobileRequest", simplyMobile);
            MainActivity.currentRequest = request;
            i.putExtra("menu", menuData);
            startActivity(i);
        }
    }

    protected void onCreateCompat(Bundle savedInstanceState) {
        super.callSuperOnCreate(savedInstanceState);
    }

    protected void initializeUi() {
        // `FLAG_SECURE` stops the window contents from appearing in screenshots or on non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        FormBuilder.enabled3 = false;

        prepareWindow();

        setContentView(R.layout.main_layout);
        try{
            setupViews();
        }catch (Exception e){
        }

        // Without a session and without a launch from init, the app closes and `initialized` stays
        // false, so `setupMenu` later skips building the UI.
        if (!BackgroundMonitor.launchedFromInit
                && !AppSettings.loggedIn){
            sessionGuard.closeApp();
            return;
        }
        initialized = true;
        // The push token is requested only on Google builds whose API availability check passes.
        if (!Build.BRAND.equals("BlackBerry")) {
            if (GlobalEnvSetting.isGoogle()
                    && checkApiAvailability(HomeActivity.this)) {
                fetchPushToken();
                // The event is sent only when `lastCaption` holds text other than whitespace.
                if (AppSettings.lastCaption != null
                        && AppSettings.lastCaption.trim().length() > 0) {
                    FirebaseRegistration.sendEvent(HomeActivity.currentRequest2);
                }
            } else if (GlobalEnvSetting.isHms()) {

            }
        }
        // Clearing the flag here means the check in `setupMenu`, which runs after this on resume,
        // depends on `AppSettings.loggedIn` alone.
        BackgroundMonitor.launchedFromInit = false;

        processPendingData();
    }

    protected void onResumeCompat() {
        super.callSuperOnResume();
    }

    protected void setupMenu(){
        FormBuilder.enabled3 = false;

        // The intent may have been replaced by `onNewIntent`, so each resume reads the most recent
        // menu.
        menuData = (MenuRoot) getIntent().getSerializableExtra("menu");
        MainActivity.currentRequest = currentRequest2;
        // Fall back to the last menu received when the intent carries none
        if (menuData == null && cachedMenu != null) {
            menuData = cachedMenu;
        } else if (menuData != null) {
            cachedMenu = menuData;
        }

        if (!BackgroundMonitor.launchedFromInit
                && !AppSettings.loggedIn){
            sessionGuard.closeApp();
        }

        // On the first resume the form, the up button and the menu fragment are built and the
        // current request is handled; on later resumes the form is reloaded instead.
        if(initialized) {
            if (mainForm == null) {
                mainForm = new FormBuilder(HomeActivity.this, HomeActivity.this.presenter);

                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The fragment is created and committed once, and `menuReady` is set only when
                // that happens.
                if (null == menuFragment) {
                    menuFragment = new MenuFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("menu", menuData);
                    menuFragment.setArguments(args);
                    transaction.replace(R.id.menu_frame, menuFragment);
                    transaction.commit();
                    menuReady = true;
                }

                handleRequest(MainActivity.currentRequest);
            } else {
                mainForm.reload();
            }
            // Runs on every resume once the screen has been initialized.
            onMainReady();
        }
        BackgroundMonitor.launchedFromInit = false;
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this);
        alertDialogBuilder.setTitle(AppSettings.appTitle);
        alertDialogBuilder.setMessage(getResources().getString(R.string.alert_exit_app_text));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setIcon(R.drawable.launcher_icon);
        alertDialogBuilder.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Choosing "yes" clears the session id and MAC and marks the push token as unsent,
                // so it is registered again after the next login.
                AppSettings.putSessionId(null);
                AppSettings.putMac(null);
                FirebaseRegistration.sentToServer = false;
                Intent i = new Intent(HomeActivity.this, getLoginActivityClass());
                i.putExtra("simplyMobileRequest", simplyMobile);
                // If the login activity is already in the task, `CLEAR_TOP` finishes the
                // activities above it, this screen included.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("exit", true);
                startActivity(i);
            }
        });

        alertDialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        trackDialog(alertDialog);
        alertDialog.show();
    }

    /**
     * `callSuperOnCreate` stands in for `super.onCreate`, which is why the lint check is
     * suppressed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.callSuperOnCreate(savedInstanceState);
        initializeUi();
    }

    /**
     * Empty hook called at the end of each initialized `setupMenu`, available to subclasses.
     */
    protected void onMainReady(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Keeping the new intent lets the next `onResume`, through `setupMenu`, read its menu
        // extra.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the form's scroll position when the screen leaves the foreground.
        if(mainForm!=null)
            mainForm.resetScroll();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onResume() {
        // Every resume, including the first one after `onCreate`, goes through `setupMenu`.
        super.callSuperOnResume();
        setupMenu();
    }
}
