package com.meltalio.ambjriscore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.meltalio.ambjriscore.core.model.FormField;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.firebase.PendingNotificationManager;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.alert.AlertPopup;
import com.meltalio.ambjriscore.model.menu.MenuRoot;
import com.meltalio.ambjriscore.scan.DocumentScanActivity;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.BackgroundMonitor;
import com.meltalio.ambjriscore.util.cache.ImageCache;
import com.meltalio.ambjriscore.util.results.ActivityResultHandler;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The page screen after login: the side menu from the server's menu, and the page the user chose
 * from it, loaded through the presenter into the main form. Subclasses name the home, login, page
 * and scan activities; the home screen (HomeActivity) is one of them.
 */
public abstract class MainActivity extends BaseActivity implements SplashView {

    public static String logTag = MainActivity.class.getSimpleName();

    /**
     * The page to show when the screen opens; the launcher and the home screen set it before they
     * start this activity.
     */
    public static ServiceRequest currentRequest;

    /** Request codes of the photo and of its document crop, started by startImageCapture. */
    public static final int REQUEST_CODE_IMAGE_CAPTURE = 700;
    public static final int REQUEST_CODE_IMAGE_CROP = 701;

    protected ServerController presenter;

    protected SessionGuard sessionGuard = new SessionGuard();

    protected MenuRoot menuData;

    protected MenuFragment menuFragment;

    /** true while the screen waits to be sent back to login (settings not ready, or a plain deep link). */
    protected boolean pending = false;

    /** Image view and widget of the last startImageCapture, waiting for the scan result. */
    protected ImageView captureView;
    protected com.meltalio.ambjriscore.protocol.model.FormField captureItem;

    public MainActivity() {
        presenter = new ServerController(this);
    }

    protected abstract Class<? extends Activity> getHomeActivityClass();

    protected abstract Class<? extends Activity> getLoginActivityClass();

    protected abstract Class<? extends Activity> getNextActivityClass();

    protected abstract Class<? extends Activity> getDocumentScanActivityClass();

    /**
     * Sends the user back to the login activity when the session is gone.
     */
    protected class SessionGuard {
        public void closeApp() {
            Intent intent = new Intent(MainActivity.this, getLoginActivityClass());
            intent.putExtra("simplyMobileRequest", simplyMobile);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The activity's own onCreate up to BaseActivity, for subclasses that replace this class's
     * onCreate.
     */
    protected void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void callSuperOnResume() {
        super.onResume();
        PendingNotificationManager.onAppResume();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        callSuperOnCreate(savedInstanceState);
        setupLayout();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onResume() {
        callSuperOnResume();
        resumeSession();
    }

    /**
     * Builds the screen: the layout, the side menu from the "menu" extra and the page in
     * currentRequest.
     */
    protected void setupLayout() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        FormBuilder.enabled3 = false;

        prepareWindow();

        setContentView(R.layout.main_layout);
        setupViews();

        menuData = (MenuRoot) getIntent().getSerializableExtra("menu");
        mainForm = new FormBuilder(this, presenter);

        if (menuData != null && menuFragment == null) {
            menuFragment = new MenuFragment();
            Bundle args = new Bundle();
            args.putSerializable("menu", menuData);
            menuFragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.menu_frame, menuFragment);
            transaction.commit();
            menuReady = true;
        }

        handleRequest(currentRequest);
    }

    /**
     * The page's header takes the place of the action bar, which stays hidden until
     * customizeActionBar installs it.
     */
    protected void setupViews() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImageCache.init(this);
    }

    /**
     * On resume the session must still be open: without a login the user goes back to the login
     * activity, otherwise the page resumes.
     */
    protected void resumeSession() {
        if (!BackgroundMonitor.launchedFromInit && !AppSettings.loggedIn) {
            sessionGuard.closeApp();
            return;
        }
        BackgroundMonitor.launchedFromInit = false;
        if (mainForm != null) {
            mainForm.resume();
        }
    }

    /**
     * Back on a page returns to the home screen with the same menu.
     */
    protected void handleBack() {
        Intent intent = new Intent(this, getHomeActivityClass());
        intent.putExtra("simplyMobileRequest", simplyMobile);
        intent.putExtra("menu", menuData);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the page of a request in the main form; no request leaves the form as it is.
     */
    protected void handleRequest(ServiceRequest request) {
        if (request != null && mainForm != null) {
            mainForm.buildView(request, false);
        }
        // a page (or the page of a push) whose first field is an alert shows it in the banner
        AlertPopup.setAlert(carriesAlert(request) ? request : null);
        AlertPopup.showAlert(this, true, false);
    }

    /** Whether the page's first field is an alert, the field AlertPopup reads the alert from. */
    private static boolean carriesAlert(ServiceRequest page) {
        try {
            return com.meltalio.ambjriscore.protocol.model.FormField.TYPE_ALERT.equals(page.getFunction()
                    .getFunctionElements().getFieldsets().get(0).getRows().get(0).getFieldsRow().get(0).getElement());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Drops the page on screen, so that the next resume builds the form again.
     */
    protected void clearCurrentForm() {
        if (mainForm != null) {
            mainForm.release();
        }
        mainForm = null;
    }

    /**
     * The camera button of a widget: a photo is taken, cropped by the document scan, shown in the
     * widget's image view and sent with the widget's camera action.
     */
    public void startImageCapture(ImageView imageView, com.meltalio.ambjriscore.protocol.model.FormField item) {
        captureView = imageView;
        captureItem = item;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
    }

    /**
     * Sends the page action with the given images (URL-safe Base64) as its path segments, or loads
     * the page alone when there are none.
     */
    public void sendImageList(String action, List<String> images) {
        if (action == null) {
            return;
        }
        showLoading();
        if (images == null || images.isEmpty()) {
            presenter.loadResource(action);
        } else {
            ArrayList<String> segments = new ArrayList<>(images);
            presenter.sendRequest(null, action, "GET", segments, "json");
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_IMAGE_CAPTURE && resultCode == RESULT_OK && data != null
                && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // the document scan crops the bitmap it finds in pendingBitmap and leaves the result there
            DocumentScanActivity.pendingBitmap = (Bitmap) data.getExtras().get("data");
            startActivityForResult(new Intent(this, getDocumentScanActivityClass()), REQUEST_CODE_IMAGE_CROP);
        } else if (requestCode == REQUEST_CODE_IMAGE_CROP && resultCode == RESULT_OK
                && DocumentScanActivity.pendingBitmap != null && captureItem != null) {
            Bitmap image = DocumentScanActivity.pendingBitmap;
            DocumentScanActivity.pendingBitmap = null;
            if (captureView != null) {
                captureView.setImageBitmap(image);
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            ArrayList<String> images = new ArrayList<>();
            images.add(Base64.encodeToString(jpeg.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP));
            sendImageList(captureItem.getActionCamera(), images);
            captureView = null;
            captureItem = null;
        } else if (requestCode >= 5000 && requestCode <= 5999) {
            ActivityResultHandler.getInstance().onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPermissionsGrantedFlow() {
    }

    @Override
    public void onPostPermissionFlow() {
    }

    @Override
    public void onNoAccountFlow() {
        sessionGuard.closeApp();
    }

    /**
     * A menu choice: the helpdesk rows open WhatsApp or Skype, "update" the store, any other name
     * is loaded as a page.
     */
    @Override
    public void onPageTitleChanged(String pageTitle) {
        hideKeyboard();
        if ("skype".equals(pageTitle)) {
            openSkypeCallNumber(pageTitle);
        } else if ("whatsapp".equals(pageTitle)) {
            handleContactsAction();
        } else if ("update".equals(pageTitle)) {
            openWebsite();
        } else {
            showLoading();
            presenter.loadResource(pageTitle);
        }
    }

    @Override
    public MenuRoot getFormSetting() {
        return menuData;
    }

    @Override
    public void customizeActionBar(View actionBarView) {
        ActionBar actionBar = getSupportActionBar();
        if (AppSettings.actionBarEnabled && actionBar != null) {
            actionBar.setCustomView(actionBarView);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.show();
        } else if (actionBar != null) {
            actionBar.hide();
        }
    }

    // what the presenter reports back

    @Override
    public void onTemplateReceived(ServiceRequest input, MenuRoot settings) {
        hideLoading();
        if (settings != null) {
            menuData = settings;
        }
        currentRequest = input;
        handleRequest(input);
    }

    @Override
    public void onSnapshotReceived(ServiceRequest snapshot) {
        hideLoading();
        currentRequest = snapshot;
        handleRequest(snapshot);
    }

    @Override
    public void onResponse(ServiceRequest response, int requestCode, boolean callback) {
        hideLoading();
        if ("async_response".equals(response.getFunctionName()) || callback) {
            if (callback) {
                clearWidget(requestCode);
            } else {
                applyDictionaryPage(response, requestCode);
            }
        } else {
            currentRequest = response;
            handleRequest(response);
        }
    }

    @Override
    public void openMain(ServiceRequest request, ServiceRequest response) {
        hideLoading();
        closeDrawer(false);
        Intent intent = new Intent(this, getNextActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("simplyMobileRequest", simplyMobile);
        currentRequest = request;
        intent.putExtra("menu", response.getFunction().getMenu());
        startActivity(intent);
    }

    @Override
    public void openHome(ServiceRequest request, ServiceRequest response) {
        hideLoading();
        closeDrawer(false);
        Intent intent = new Intent(this, getHomeActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("simplyMobileRequest", simplyMobile);
        currentRequest = null;
        HomeActivity.currentRequest2 = request;
        intent.putExtra("menu", response.getFunction().getMenu());
        startActivity(intent);
    }

    @Override
    public void onConfigValues(List<FormField> values) {
    }

    @Override
    public void onConnectionInfoReceived(FunctionDefinition connectionInfo) {
        hideLoading();
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void onContactsReceived(ServiceRequest contactsList) {
        mainForm.setContactData(contactsList);
    }

    @Override
    public void onImageHashReceived(String imageUrl) {
    }

    @Override
    public void downloadImages(ServiceRequest response) {
        new ImageCache(response).startScan();
    }
}
