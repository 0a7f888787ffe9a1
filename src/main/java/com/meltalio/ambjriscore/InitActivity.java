/*
 * Runs the app's launch screen: it shows a splash with two logos, stores screen metrics and device
 * data in AppSettings, and answers the callbacks of the ServerController held in splashPresenter.
 * The order is fixed: the constructor builds the presenter and calls initDependencies, onCreate
 * runs initActivity, and startup (initializeApp) only runs later, from onPostPermissionFlow.
 * Config values, connection info, templates and responses then arrive as callbacks; each one
 * either rebuilds the page through mainForm or starts the main or home activity. The static
 * instance, currentResponse, fromPush and many AppSettings flags are shared with other activities
 * and survive recreation of this one.
 */
package com.meltalio.ambjriscore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.PopupHolder;
import com.meltalio.ambjriscore.gui.SharedInstanceHolder;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.gui.panel.SidePanel;
import com.meltalio.ambjriscore.gui.support.ToggleState;
import com.meltalio.ambjriscore.core.model.FormField;
import com.meltalio.ambjriscore.model.menu.MenuRoot;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.AppState;
import com.meltalio.ambjriscore.util.BackgroundMonitor;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.external.session.ExternalSession;
import com.meltalio.ambjriscore.util.cache.ImageCache;
import com.meltalio.ambjriscore.util.results.ActivityResultHandler;
import com.meltalio.ambjriscore.util.security.SecurityChecker;
import com.google.gson.Gson;

import java.io.IOException;
import java.security.Security;
import java.util.HashMap;
import java.util.List;

import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.xms.g.utils.GlobalEnvSetting;

/**
 * Subclasses supply initDependencies and the target activity classes for the main, home and
 * secondary screens.
 */
public abstract class InitActivity extends BaseActivity implements SplashView {
    protected static String TAG3 = InitActivity.class.getSimpleName();

    /**
     * Set in onCreate to the most recently created instance, so exitApp can finish its task from
     * static code.
     */
    protected static InitActivity instance = null;
    /**
     * Holds the last page shown. onTemplateReceived and onSnapshotReceived set it, and
     * onConfigurationChanged and later initializeApp runs rebuild from it; when it is null,
     * initializeApp reloads templates instead.
     */
    public static ServiceRequest currentResponse = null;

    /**
     * Both ratios are multiplied by the screen height in layoutSplashImages. The bank logo gets a
     * top margin and the logo a bottom margin.
     */
    public static double bankLogoMarginRatio = 0.36;
    public static double logoMarginRatio = 0.17;
    protected Drawable logoDrawable = null;
    protected ImageView logoView = null;
    protected Drawable bankLogoDrawable = null;
    protected ImageView bankLogoView = null;
    protected Drawable placeholderDrawable = null;

    protected MenuRoot menu = null;
    protected ListFragment menuFragment;
    private ActionBarContainer actionBarContainer;
    public static String pendingUrl = "";
    /**
     * Set in initActivity from the push extra of the launching intent.
     */
    public static boolean fromPush = false;

    protected boolean skipSplash = false;
    /**
     * initActivity sets it to true, and initializeApp and onPermissionsGrantedFlow clear it.
     * onPostPermissionFlow starts up while it is true, and onResume re-verifies permissions only
     * once it is false.
     */
    protected boolean needsInit = true;
    /**
     * onConfigValues writes irepReceived and hashChanged when an h_irep entry arrives;
     * onConnectionInfoReceived reads them to choose how images are refreshed.
     */
    protected boolean irepReceived = false;
    protected boolean hashChanged = false;
    /**
     * Starts as true, so loadMenuIfNeeded gets true unless an h_templ value matches a previously
     * stored one.
     */
    protected boolean templateChanged = true;
    /**
     * Fallback elevation. setupActionBar replaces it with the container's own elevation when that
     * is non-zero, and customizeActionBar restores it.
     */
    private int defaultElevation = 12;

    protected ServerController splashPresenter;

    /**
     * Preference keys. templateKey is read with the decrypting getter and written with
     * saveStringPair. hashKey is shared by the h_irep handling and onImageHashReceived.
     */
    public static final String templateKey = "_\u00e9tmp12";
    public static final String hashKey = "hash";


    static {
        // Registers the Bouncy Castle JCE provider (spongycastle package) with java.security once,
        // when the class loads, before any instance exists.
        Security.addProvider(new BouncyCastleProvider());
    }

    public InitActivity() {
        // The presenter is created first, so splashPresenter is already set when initDependencies
        // runs.
        splashPresenter = new ServerController(this);

        // Runs inside the superclass constructor, before the subclass's own field initializers and
        // before onCreate, so an override must not rely on subclass fields or on a window.
        initDependencies();
    }

    /**
     * Called from the constructor; see the note there about what is not yet initialised.
     */
    public abstract void initDependencies();

    public static void checkDebugging(BaseActivity context) {

        int flags = context.getApplicationInfo().flags;
        boolean isDeb = (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        boolean connected = Debug.isDebuggerConnected();

        int adbEnabled = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
    }

    /**
     * A deep-link launch keeps its session state. The instance and the current activity are both
     * finished, because the current activity can be a different one in another task.
     */
    public static void exitApp() {
        if (!FROM_DEEP_LINK) {
            resetSessionState(true);
        }

        ExternalSession.close();

        if (instance != null) {
            instance.finishAffinity();
        }

        if (App.getCurrentActivity() != null) {
            App.getCurrentActivity().finishAffinity();
        }
    }

    /**
     * Called by the Ok button of the device error dialog; the default leaves the app through
     * onNoAccountFlow.
     */
    protected void exitOnAlertOk() {
        onNoAccountFlow();
    }

    /**
     * Screen metrics are computed only on first use, because the auth page is built with
     * AppSettings.scale.
     */
    protected void loadConfigFromJson() {
        if (!AppSettings.initialized) {
            computeScreenMetrics();
        }

        final Gson gson = new Gson();
        // Gson maps the auth page JSON onto ServiceRequest, and the form is then built from it
        // without switching pages.
        final ServiceRequest n = gson.fromJson(getAuthPage(), ServiceRequest.class);

        mainForm.buildView(n, false);
    }

    /**
     * Sets an empty RelativeLayout as the custom view, only so that the ActionBarContainer can be
     * reached as its grandparent. Any exception, such as a missing action bar or a different view
     * tree, is swallowed and leaves actionBarContainer unchanged.
     */
    protected void setupActionBar() {
        try {
            final RelativeLayout relativeLayout = new RelativeLayout(this);
            ActionBar actionBar = getSupportActionBar();

            actionBar.setCustomView(relativeLayout);
            actionBar.setDisplayOptions(16);
            actionBar.show();
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            actionBarContainer = (ActionBarContainer) getSupportActionBar().getCustomView().getParent().getParent();

            if (actionBarContainer != null) {
                actionBarContainer.setBackgroundColor(getResources().getColor(R.color.splashscreen_bg_color));

                // This runs on every loadSplashImages call. Because of the non-zero check, a
                // container already set to 0 does not overwrite the saved elevation.
                if (actionBarContainer.getElevation() != 0) {
                    defaultElevation = (int) actionBarContainer.getElevation();
                }

                actionBarContainer.setElevation(0);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Acts only for a MAIN launcher intent, without the exit extra and outside a deep link, that
     * landed on a task where this activity is not the root. It then finishes that task and
     * restarts the app, and any exception is ignored.
     */
    protected void closeIfNotRoot() {
        Intent intent = getIntent();

        boolean exit = intent.getBooleanExtra("exit", false);

        try {
            if (!isTaskRoot() && !exit && !FROM_DEEP_LINK &&
                    (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                            && Intent.ACTION_MAIN.equals(intent.getAction())
                    )) {
                finishAffinity();

                restartApp(this);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Width is always the shorter side, so the scale is the same in either orientation. For
     * example, 1080x1920 in landscape gives size 1080 and altSize 1920.
     */
    protected void computeScreenMetrics() {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        AppSettings.density = getResources().getDisplayMetrics().density;

        // On a 1080x1920 portrait screen, size is 1080 and altSize is 1920.
        if (metrics.widthPixels > metrics.heightPixels) {
            AppSettings.size = metrics.heightPixels;
            AppSettings.altSize = metrics.widthPixels;
        } else {
            AppSettings.size = metrics.widthPixels;
            AppSettings.altSize = metrics.heightPixels;
        }

        // The scale is relative to AppSettings.designWidth. It is computed before initialize,
        // which may set isTablet and keepScale, both read just below.
        AppSettings.scale = (float) AppSettings.size / AppSettings.designWidth;
        AppSettings.detectTablet(this);

        // The tablet override depends only on density. For example, density 2.0 gives 2.0*160/320
        // = 1.0, and density 1.5 gives 0.75. It applies only when the width-based scale was above
        // 1.
        if (AppSettings.IS_TABLET && !AppSettings.tabletImageDesign && AppSettings.scale > 1) {
            AppSettings.scale = AppSettings.density * 160f / 320f;
        }
    }

    /**
     * Loads bundled assets and lets a cached image from AppSettings.splashUrl replace the bank
     * logo when the cache returns one. A missing asset leaves its drawable null, and
     * layoutSplashImages then skips that view.
     */
    protected void loadSplashImages() {
        // update screen metrics before loading the images
        computeScreenMetrics();
        setupActionBar();

        logoView = (ImageView) findViewById(R.id.splashScreenImageView);
        bankLogoView = (ImageView) findViewById(R.id.splashScreenBankImageView);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.splashScreenRellayout);

        relativeLayout.setBackgroundColor(this.getResources().getColor(R.color.splashscreen_bg_color));

        try {
            logoDrawable = Drawable.createFromStream(this.getAssets().open("logo_splashscreen.png"), null);
        } catch (IOException e) {

        }

        try {
            bankLogoDrawable = Drawable.createFromStream(this.getAssets().open("logo_splashscreen_bank.png"), null);
        } catch (final IOException e) {

        }

        final String bankLogoUrl = AppSettings.splashUrl;

        if (bankLogoUrl != null && !bankLogoUrl.isEmpty()) {
            final Drawable d = ImageCache.getCachedDrawable(bankLogoUrl);

            if (d != null) {
                bankLogoDrawable = d;
            }
        }

        // This hook runs after the drawables are loaded and before layout, so an override can
        // replace logoDrawable or bankLogoDrawable before they are placed.
        onLoadImages();
        layoutSplashImages();
    }

    protected void onLoadImages() {
    }

    /**
     * Logo sizes are the bitmap size times AppSettings.scale. The logo is placed from the bottom and
     * the bank logo from the top, with a margin that is a ratio of the screen dimension matching
     * the orientation. For example, a height of 1920 in portrait gives a logo margin of
     * (int)(1920*0.17)=326 and a bank margin of 691. The drawables must be BitmapDrawables, or the
     * cast throws. With an undefined orientation, no margin is set.
     */
    protected void layoutSplashImages() {
        final Configuration configuration = getResources().getConfiguration();

        if (logoDrawable != null && logoView != null) {

            final Bitmap srcImage = ((BitmapDrawable) logoDrawable).getBitmap();
            final int imgHeight = srcImage.getHeight();
            final int imgWidth = srcImage.getWidth();
            final float scale = AppSettings.scale;
            int margin;

            logoView.setImageDrawable(logoDrawable);

            // Sizes are truncated to int; for example, a 400x200 bitmap at scale 0.75 gives
            // 300x150.
            RelativeLayout.LayoutParams relativeParamsLogo = new RelativeLayout.LayoutParams((int) (imgWidth * scale), (int) (imgHeight * scale));
            relativeParamsLogo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeParamsLogo.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // In landscape, size is the height, so both orientations measure the margin from the
            // screen height. For example, at 1080x1920 landscape the logo margin is
            // (int)(1080*0.17)=183 and the bank margin is (int)(1080*0.36)=388.
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                margin = (int) (AppSettings.size * logoMarginRatio);
                relativeParamsLogo.setMargins(0, 0, 0, margin);
            } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                margin = (int) (AppSettings.altSize * logoMarginRatio);
                relativeParamsLogo.setMargins(0, 0, 0, margin);
            }

            logoView.setLayoutParams(relativeParamsLogo);
            logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            logoView.setAdjustViewBounds(true);
        }

        if (bankLogoDrawable != null && bankLogoView != null) {

            final Bitmap srcImage = ((BitmapDrawable) bankLogoDrawable).getBitmap();
            final int imgHeight = srcImage.getHeight();
            final int imgWidth = srcImage.getWidth();
            final float scale = AppSettings.scale;
            int margin;

            bankLogoView.setImageDrawable(bankLogoDrawable);

            RelativeLayout.LayoutParams relativeParamsBank = new RelativeLayout.LayoutParams((int) (imgWidth * scale), (int) (imgHeight * scale));
            relativeParamsBank.addRule(RelativeLayout.CENTER_HORIZONTAL);

            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                margin = (int) (AppSettings.size * bankLogoMarginRatio);
                relativeParamsBank.setMargins(0, margin, 0, 0);
            } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                margin = (int) (AppSettings.altSize * bankLogoMarginRatio);
                relativeParamsBank.setMargins(0, margin, 0, 0);
            }

            bankLogoView.setLayoutParams(relativeParamsBank);
            bankLogoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            bankLogoView.setAdjustViewBounds(true);
        }
    }

    @Override
    public void onPermissionsGrantedFlow() {
        // This only clears the flag. Startup can still run from onPostPermissionFlow when
        // AppSettings.initialized is false.
        if (needsInit) {
            needsInit = false;
        }
    }

    /**
     * Shows the progress without overlay while the start values are read.
     */
    protected void prepareDefaults() {
        showProgress(false);
    }

    /**
     * A non-empty kabi preference (saved by onConfigValues) is sent to activate. Otherwise the
     * menu is loaded, passing templateChanged.
     */
    protected void loadPreferencesFlow() {
        showProgress(false);

        final String abi = Utils.getPreference("kabi", "");

        if (!"".equals(abi)) {
            splashPresenter.activate(abi);
        } else {
            splashPresenter.loadMenuIfNeeded(templateChanged);
        }
    }

    @Override
    public void onPostPermissionFlow() {
        // Startup also runs when AppSettings is not yet initialised, even if needsInit was cleared.
        if (needsInit || !AppSettings.initialized) {
            runStartup();
        }
    }

    /**
     * Overridable wrapper, so subclasses can run work before or instead of initializeApp.
     */
    protected void runStartup() {
        initializeApp();
    }

    protected void loadAppName() {
        AppSettings.appName = getResources().getString(R.string.app_name);
    }

    @Override
    public void downloadImages(final ServiceRequest response) {
        // Each response gets its own ImageCache, which scans that response.
        new ImageCache(response).startScan();
    }

    /**
     * Runs from onCreate. Exceptions from initServices are ignored, and the rest still runs even
     * when closeIfNotRoot has just finished the task.
     */
    protected void initActivity() {
        GlobalEnvSetting.init(this, null);
        try {
            getAppInstance().initServices();
        } catch (Exception e) {
        }
        checkDebugging(this);

        closeIfNotRoot();

        Intent intent = getIntent();

        boolean exit = intent.getBooleanExtra("exit", false);
        // simplyMobile is later forwarded by openMain and openHome in the same extra, and it
        // changes how onNoAccountFlow resets and closes.
        simplyMobile = intent.getBooleanExtra("simplyMobileRequest", false);

        fromPush = intent.getBooleanExtra(PushActivity.QR_CODE_PUSH_KEY, false);

        handleDeepLink(intent);

        initPlayServices();

        // An exit extra leaves at once, without building a layout.
        if (exit) {
            onNoAccountFlow();
        } else {
            // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

            prepareWindow();
            applyStatusBarColor();

            setContentView(R.layout.main_layout);

            ImageCache.init(this);

            // Clears the popup held by PopupHolder, then builds a new FormBuilder tied to the
            // presenter, before any page can be shown.
            PopupHolder.current = null;
            mainForm = new FormBuilder(this, splashPresenter);

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.hide();
            }

            // The flag is set so that onPostPermissionFlow runs startup; initializeApp is not
            // called here.
            needsInit = true;

            connectivityChecker.verifyPermission();
        }
    }

    @Override
    public void customizeActionBar(final View actionBarView) {
        ActionBar actionBar = getSupportActionBar();
        final boolean customActionBar = AppSettings.actionBarEnabled;

        if (customActionBar && actionBar != null) {
            actionBar.setCustomView(actionBarView);
            actionBar.setDisplayOptions(16);
            actionBar.show();
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            Toolbar parent = (Toolbar) actionBarView.getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setPadding(0, 0, 0, 0);

            if (actionBarContainer != null) {
                actionBarContainer.setElevation(defaultElevation);
            }
        } else if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Template received
     */
    @Override
    public void onTemplateReceived(final ServiceRequest input, final MenuRoot settings) {
        // Hides the splash, then stores the menu in the field and in SharedInstanceHolder
        // (initializeApp reads it back on a login). The menu is passed to MenuFragment as a
        // serializable argument, and menuReady records whether the fragment commit succeeded. The
        // page is built in both cases.
        hideLoading();
        final RelativeLayout splashCustomView = (RelativeLayout) findViewById(R.id.splashScreenRellayout);

        // hide splash
        splashCustomView.setVisibility(View.GONE);

        menu = settings;
        SharedInstanceHolder.setInstance(settings);

        currentResponse = input;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        try {
            menuFragment = new MenuFragment();

            Bundle args = new Bundle();

            args.putSerializable("menu", menu);
            menuFragment.setArguments(args);

            fragmentTransaction.replace(R.id.menu_frame, menuFragment);
            fragmentTransaction.commit();

            menuReady = true;
        } catch (Exception e) {
            menuReady = false;
        }

        mainForm.buildView(currentResponse, false);
    }

    /**
     * The dialog cannot be cancelled, so its only way out is Ok, which calls exitOnAlertOk. The
     * error code follows the message after a space.
     */
    protected void showDeviceError(final int errorCode) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(getString(R.string.device_error) + " " + errorCode);
        builder.setIcon(R.drawable.launcher_icon);
        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                exitOnAlertOk();
            }
        });
        builder.setCancelable(false);

        final AlertDialog alertDialog = builder.create();

        trackDialog(alertDialog);

        alertDialog.show();
    }

    @Override
    public ServiceRequest selectEntry(final HashMap<String, ServiceRequest> templates) {
        // Delegates unchanged to the superclass.
        return super.selectEntry(templates);
    }

    /**
     * The first run performs the full one-time setup and sets AppSettings.initialized at the end.
     * Later runs reuse currentResponse, or reload templates when it is null. FormBuilder.enabled3
     * skips that reuse entirely.
     */
    public void initializeApp() {
        if (!AppSettings.initialized) {
            App.setLaunchPending(false);
            final ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.hide();
            }

            ((RelativeLayout) findViewById(R.id.splashScreenRellayout)).setVisibility(View.VISIBLE);

            AppSettings.detectTablet(this);

            loadSplashImages();

            if (AppSettings.simplyMobileEnabled && isSimplyMobileInstalled()) {
                showAlreadyInstalledDialog();
            }

            try {
                // If a package lookup throws, buildNumber becomes "0" and version keeps whatever
                // value it had before.
                AppSettings.buildNumber = Integer.toString(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);

                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                AppSettings.version = packageInfo.versionName + " (" + packageInfo.versionCode + ")";
            } catch (final Exception e) {
                AppSettings.buildNumber = "0";
            }

            loadAppName();

            ViewConfiguration viewConfiguration = ViewConfiguration.get(this);
            AppSettings.pagingTouchSlop = viewConfiguration.getScaledPagingTouchSlop();
            AppSettings.minimumFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
            // A 70 dp swipe threshold, converted to pixels with FormBuilder.dpToPx.
            AppSettings.swipeThreshold = FormBuilder.dpToPx(70);

            AppSettings.loadActiveUser(this, mainForm);

            boolean sessionExpired = false;

            // device security check
            try {
                sessionExpired = SecurityChecker.getInstance(this).isCompromised();
            } catch (Exception e) {

            }

            // When the device passes the check, preferences are loaded and the session is marked
            // logged out and cleared. When it fails, the security error code is shown, and the
            // dialog's Ok leaves the app.
            if (!sessionExpired) {
                loadPreferencesFlow();
                AppSettings.loggedIn = false;
                AppSettings.clearSessionOnStart(this);
            } else {
                final int securityError = SecurityChecker.getInstance(this).getErrorCode();

                hideLoading();
                showDeviceError(securityError);
            }

            // This is set on both branches, so every later call takes the reuse path below.
            AppSettings.initialized = true;
        } else {
            Intent intent = getIntent();

            boolean login = intent.getBooleanExtra("login", false);

            // When FormBuilder.enabled3 is set, nothing is reused or reloaded, and
            // App.setLaunchPending is not called.
            if (!FormBuilder.enabled3) {
                if (currentResponse == null) {
                    showLoading();
                    splashPresenter.loadMenuIfNeeded(templateChanged);
                } else {
                    // The menu comes from the intent's menu extra, else from the field. When both
                    // are missing and the login extra is set, it comes from SharedInstanceHolder.
                    // With a menu, the full template path runs; without one, only the form is
                    // rebuilt.
                    MenuRoot newMenu = (MenuRoot) intent.getSerializableExtra("menu");

                    if (newMenu == null) {
                        if (menu != null) {
                            newMenu = menu;
                        } else {
                            if (login) {
                                newMenu = SharedInstanceHolder.getInstance();
                                menu = newMenu;
                            }
                        }
                    }

                    if (newMenu != null) {
                        onTemplateReceived(currentResponse, newMenu);
                    } else {
                        mainForm.buildView(currentResponse, false);
                    }
                }

                App.setLaunchPending(false);
            }
        }

        // needsInit is cleared on every path, so onResume starts re-verifying permissions.
        needsInit = false;
    }

    @Override
    public void onPageTitleChanged(final String pageTitle) {
        if (mainForm != null)
            mainForm.refreshPermissions();

        final InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }


        if ("skype".equals(pageTitle)) {
            openSkypeCallNumber(pageTitle);
        } else if ("whatsapp".equals(pageTitle)) {
            openWhatsApp();
        } else if ("activation".equals(pageTitle)) {
            final Intent intent = new Intent(this, getScanActivityClass());
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.setAction("com.google.zxing.client.android.SCAN");
            intent.putExtra("RESULT_DISPLAY_DURATION_MS", 0L);

            // The scan result returns to onActivityResult under the same request code, 49374.
            startActivityForResult(intent, 49374);
        } else if ("update".equals(pageTitle)) {
            openWebsite();
        } else {
            showLoading();
            splashPresenter.loadResource(pageTitle);
        }
    }

    @Override
    public void onNoAccountFlow() {
        App.exiting = true;

        if (!FROM_DEEP_LINK || simplyMobile) {
            resetSessionState(simplyMobile);
        }

        if (simplyMobile) {
            ExternalSession.close();
        }

        if (Build.VERSION.SDK_INT > 21) {
            finishAndRemoveTask();
        } else {
            finishAffinity();
        }
    }

    @Override
    public void onSnapshotReceived(final ServiceRequest snapshot) {
        hideLoading();
        // Clears enabled3 so that later initializeApp calls reuse currentResponse. The existing
        // menu field is passed on, even if it is null.
        FormBuilder.enabled3 = false;
        currentResponse = snapshot;
        onTemplateReceived(snapshot, menu);
    }

    @Override
    public void onResponse(final ServiceRequest response, final int requestCode, final boolean callback) {
        hideLoading();

        // On tablets, the icon and overlay are shown again, and while the form is enabled, the
        // drawer lock mode follows drawerLocked.
        if (AppSettings.IS_TABLET && mainForm != null) {
            mainForm.setIconVisibility(View.VISIBLE);
            mainForm.setOverlayVisibility(View.VISIBLE);

            if (mainForm.isEnabled()) {
                if (drawerLocked) {
                    setDrawerLockMode(1);
                } else {
                    setDrawerLockMode(0);
                }
            }
        }

        // A callback response only clears the widget for requestCode, whatever its function name.
        // An "async_response" without a callback is applied as a dictionary page, and anything
        // else replaces the whole page.
        if ("async_response".equals(response.getFunctionName()) || callback) {
            if (callback) {
                clearWidget(requestCode);
            } else {
                applyDictionaryPage(response, requestCode);
            }
        } else {
            if (mainForm != null) {
                mainForm.buildView(response, false);
            }
        }
    }

    @Override
    public void onConfigValues(final List<FormField> values) {
        // Entries are applied in order, so a duplicate key ends with the last one. For abi, kabi
        // and ambjris_url, null or empty values are ignored.
        for (FormField e : values) {
            if ("abi".equals(e.getKey())) {
                String abi = e.getValue();
                if (abi != null && !"".equals(abi)) {
                    AppSettings.abi = abi;
                }
            } else if ("kabi".equals(e.getKey())) {
                final String kabi = e.getValue();

                if (kabi != null && !"".equals(kabi)) {
                    Utils.putPreference("kabi", kabi);
                }
            } else if ("ambjris_url".equals(e.getKey())) {
                final String url = e.getValue();

                if (url != null && !"".equals(url)) {
                    AppSettings.ambjrisUrl = url;
                }
            } else if ("h_irep".equals(e.getKey())) {
                // irepReceived is set even for an empty value. hashChanged is recomputed only for
                // a non-empty one: with no saved hash, or a saved "a" and a new "b", it becomes
                // true.
                irepReceived = true;
                final String irep = e.getValue();
                String savedHash = Utils.getPreference(hashKey, null);

                if (irep != null && !"".equals(irep)) {
                    hashChanged = (savedHash == null || !savedHash.equals(irep));

                    Utils.putPreference(hashKey, irep);
                }
            } else if ("h_templ".equals(e.getKey())) {
                final String currentTemplate = Utils.getDecryptedPreference(templateKey, null);
                final String newTemplate = e.getValue();

                // templateChanged is recomputed only when a previous value is stored, so the first
                // run keeps the default true. The new value is saved in every case, including
                // null.
                if (currentTemplate != null && !"".equals(currentTemplate)) {
                    templateChanged = !currentTemplate.equals(newTemplate);
                }

                Utils.saveStringPair(templateKey, newTemplate);
            }
        }

        // Set after all values are applied, including when the list is empty.
        AppSettings.configState = "1";
    }

    @Override
    public void onConnectionInfoReceived(final FunctionDefinition connectionInfo) {
        ThemeManager.initialize(connectionInfo);
        applyStatusBarColor();
        computeScreenMetrics();

        onBeforeContent();

        if (!irepReceived) {
            if (AppSettings.checkImagesHash) {
                splashPresenter.loadImageHash();
            } else {
                splashPresenter.refreshSession();
                splashPresenter.loadImageRepository();
            }
        } else {
            showLoading();

            splashPresenter.refreshSession();

            if (hashChanged) {
                splashPresenter.loadImageRepository();
            }
        }

        SidePanel sidePanel = this.sidePanel;
        if (sidePanel != null) {
            sidePanel.refresh();
        }
    }

    protected void onBeforeContent() {
    }

    /**
     * Known request codes are handled here. Scan 49374 activates with the scanned text, 20001
     * reports GPS enabled, and 5000 to 5999 go to ActivityResultHandler. Only the remaining codes
     * reach super.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent intent) {
        if (requestCode == 49374) {
            if (resultCode == RESULT_OK) {
                final String rawBarcode = intent.getStringExtra("SCAN_RESULT");
                // the scanned code is the activation id of this device
                if (rawBarcode != null && !"".equals(rawBarcode)) {
                    showLoading();
                    splashPresenter.activate(rawBarcode);
                }
            }
        } else if (requestCode == 20001) {
            if (resultCode == RESULT_OK) {
                mainForm.onGpsEnabled();
            }
        } else if (requestCode >= 5000 && requestCode <= 5999) {
            ActivityResultHandler.getInstance().onActivityResult(requestCode, resultCode, intent);
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored only while loading when AppSettings.lockBackOnLoading is set. Otherwise
        // the app exits at once or after confirmation, and the No button just closes the dialog.
        if (!isLoading || !AppSettings.lockBackOnLoading) {
            if (AppSettings.exitWithoutConfirm) {
                onNoAccountFlow();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle(AppSettings.titleApp);
                builder.setMessage(getResources().getString(R.string.alert_exit_app_text));
                builder.setCancelable(false);
                builder.setIcon(R.drawable.launcher_icon);

                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        onNoAccountFlow();
                    }
                });

                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                    }
                });

                final AlertDialog alertDialog = builder.create();
                trackDialog(alertDialog);
                alertDialog.show();
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // The form is rebuilt for the new configuration. Its lock state is captured into a
        // ToggleState, the old form is released, and a new FormBuilder restores that state and
        // builds currentResponse. Any exception from that build is ignored.
        super.onConfigurationChanged(newConfig);

        setMenuWidth(menuFragment);

        if (mainForm != null) {
            mainForm.release();

            ToggleState toggleState = new ToggleState();

            mainForm.applyLockState(toggleState);

            mainForm = new FormBuilder(this, splashPresenter);
            mainForm.restoreState(toggleState);

            try {
                mainForm.buildView(currentResponse, false);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // instance is set before initActivity, so exitApp can reach this activity even during
        // setup.
        instance = this;

        initActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set by onNoAccountFlow.
        App.exiting = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mainForm != null) {
            mainForm.resetScroll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        boolean exit = intent.getBooleanExtra("exit", false);

        onResumeHook();

        handleDeepLink(intent);

        if (exit) {
            onNoAccountFlow();
        } else {
            if (!AppState.returningFromExternal && !AppSettings.initialized) {
                connectivityChecker.requestPermissions();
            }

            if (mainForm != null) {
                mainForm.resume();
            }

            if (!needsInit) {
                connectivityChecker.verifyPermission();
            }
        }

        AppState.returningFromExternal = false;
    }

    protected void onResumeHook() {
    }

    @Override
    public boolean isConnected() {
        return templateChanged;
    }

    @Override
    public void onContactsReceived(final ServiceRequest contactsList) {
        mainForm.setContactData(contactsList);
    }

    @Override
    public void openMain(final ServiceRequest request, final ServiceRequest response) {
        hideLoading();

        final MenuRoot settings = response.getFunction().getMenu();

        final InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        closeDrawer(false);

        final Intent mainIntent = new Intent(this, getMainClass());
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra("simplyMobileRequest", simplyMobile);
        MainActivity.currentRequest = request;
        mainIntent.putExtra("menu", settings);
        BackgroundMonitor.launchedFromInit = true;

        startActivity(mainIntent);
    }

    protected abstract Class<? extends Activity> getMainClass();

    @Override
    public MenuRoot getFormSetting() {
        return menu;
    }

    @Override
    public void openHome(final ServiceRequest request, final ServiceRequest response) {
        hideLoading();

        final MenuRoot settings = response.getFunction().getMenu();

        final InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        closeDrawer(false);

        final Intent homeIntent = new Intent(this, getHomeClass());
        homeIntent.putExtra("simplyMobileRequest", simplyMobile);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity.currentRequest = null;
        HomeActivity.currentRequest2 = request;
        homeIntent.putExtra("menu", settings);
        // the home page is the server's reply to a login, which starts the session
        AppSettings.loggedIn = true;
        AppSettings.sessionStarted = true;
        BackgroundMonitor.launchedFromInit = true;

        startActivity(homeIntent);
    }

    protected abstract Class<? extends Activity> getHomeClass();

    protected abstract Class<? extends Activity> getSecondaryClass();

    @Override
    public void onImageHashReceived(final String imageUrl) {
        final String currentImageUrl = Utils.getPreference(hashKey, "");

        if (!"".equals(currentImageUrl) && currentImageUrl.equals(imageUrl)) {
            splashPresenter.refreshSession();
        } else {
            Utils.putPreference(hashKey, imageUrl);

            splashPresenter.loadImageRepository();
            splashPresenter.refreshSession();
        }
    }
}
