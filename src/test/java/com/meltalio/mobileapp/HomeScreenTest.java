package com.meltalio.mobileapp;

import static com.meltalio.ambjriscore.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.ImageView;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.scan.ScanActivity;
import org.robolectric.shadows.ShadowActivity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.InitActivity;
import com.meltalio.ambjriscore.MainActivity;
import com.meltalio.ambjriscore.MenuFragment;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.BackgroundMonitor;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.params.store.CachedParamSource;
import com.meltalio.mobileapp.util.AppExtended;
import com.meltalio.mobileapp.util.InactivityTimer;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/** The screens after login against the backend stand-in, started here on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        App.application = RuntimeEnvironment.getApplication();
        server = new BackendServer(new File("stubs/backend"));
        server.start(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Utils.putPreference(AppSettings.BASE_URL_KEY, server.baseUrl());
        AppSettings.initialized = false;
        InitActivity.currentResponse = null;
        BaseActivity.FROM_DEEP_LINK = false;
        AppSettings.loggedIn = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void afterLoginHomeShowsTheSideMenuFromTheServersMenu() {
        HomeActivityExtended home = openHome();
        ListAdapter menu = menuList(home).getAdapter();
        assertEquals(2, menu.getCount());
        assertEquals("Operazioni", text(menu.getView(1, null, menuList(home))));
        // both rows are laid out in the drawer (a search bar sized from an unscaled theme hid them)
        assertEquals(2, menuList(home).getChildCount());
    }

    @Test
    public void theAppBarsMenuButtonOpensTheSideMenuWhoseFooterGivesTheVersion() {
        HomeActivityExtended home = openHome();
        assertTrue(LauncherTest.tapMenuButton(home));
        assertEquals("ver. 1.0 (1)", ((TextView) home.findViewById(R.id.versionMenuTextView)).getText().toString());
    }

    @Test
    public void choosingAMenuEntryLoadsThatPageIntoTheMainScreen() {
        HomeActivityExtended home = openHome();
        ServiceRequest page = openOperation(home, "Bonifico");
        assertEquals("bonifico", page.getFunctionName());
        assertTrue(hasText(home.findViewById(R.id.content_frame).getRootView(), "Beneficiario"));
    }

    @Test
    public void searchingTheMenuNarrowsItFromTwoLetters() {
        HomeActivityExtended home = openHome();
        EditText search = (EditText) home.findViewById(R.id.menuSearchRelativeLayout).findViewWithTag(2);
        search.setText("b");
        assertEquals(2, menuList(home).getAdapter().getCount());
        search.setText("bo");
        ListAdapter found = menuList(home).getAdapter();
        assertEquals(1, found.getCount());
        assertEquals("Bonifico", text(found.getView(0, null, menuList(home))));
    }

    @Test
    public void aPhotoPickedAndCroppedBecomesTheAvatarOfTheSideMenu() throws Exception {
        HomeActivityExtended home = openHome();
        File file = new File(home.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri photo = Uri.fromFile(file);
        // a tap on the side menu's avatar asks for consent; agreeing opens the picker
        ImageView avatar = home.findViewById(R.id.avatarImageView);
        avatar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        avatar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(consent).getMessage().toString().startsWith("Acconsenti"));
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.onRequestPermissionsResult(400, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick;
        do { // past the permission requests
            pick = shadowOf(home).getNextStartedActivityForResult();
        } while (pick.requestCode != CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(photo, crop.intent.getData());
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertNotNull(((ImageView) home.findViewById(R.id.avatarImageView)).getDrawable());
    }

    @Test
    public void backOnHomeAsksBeforeItExits() {
        HomeActivityExtended home = openHome();
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.alert_exit_app_text), shadowOf(dialog).getMessage().toString());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(InitActivityExtended.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("exit", false));
    }

    @Test
    public void deepLinkWithQrReachesTheLauncherInSchemeParams() {
        String link = "plainpay://simplymobile/?qr=PAY-0042";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        InitActivityExtended init = Robolectric.buildActivity(InitActivityExtended.class, intent).setup().get();
        assertTrue(BaseActivity.FROM_DEEP_LINK);
        assertEquals(link, new CachedParamSource(init, false, null).load(CachedParamSource.SCHEME_PARAMS).getValue());
    }

    @Test
    public void theSignInOfADeepLinkSendsItsSchemeParamsAndShowsTheServersAnswer() {
        Utils.putPreference("kabi", "DEV0001");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("plainpay://simplymobile/?qr=PAY-0042"));
        InitActivityExtended init = Robolectric.buildActivity(InitActivityExtended.class, intent).setup().get();
        ((EditText) init.getMainForm().getViewMap().get("userid".hashCode())).setText("mario.rossi");
        ((EditText) init.getMainForm().getViewMap().get("passwd".hashCode())).setText("24680");
        init.getMainForm().getLabelViews().get("login".hashCode()).performClick();
        View content = init.findViewById(R.id.content_frame);
        assertTrue(await(() -> hasText(content, "Codice del pagamento: PAY-0042") ? true : null));
    }

    @Test
    public void aPlainDeepLinkSendsAPageToLoginUnlessTheRequestIsSimplyMobile() {
        AppSettings.initialized = AppSettings.loggedIn = true; // as after a login
        BaseActivity.FROM_DEEP_LINK = true;
        MainActivityExtended plain = Robolectric.buildActivity(MainActivityExtended.class).setup().get();
        Intent login = shadowOf(plain).getNextStartedActivity();
        assertEquals(InitActivityExtended.class.getName(), login.getComponent().getClassName());
        Intent simplyMobile = new Intent(App.application, MainActivityExtended.class).putExtra("simplyMobileRequest", true);
        MainActivityExtended page = Robolectric.buildActivity(MainActivityExtended.class, simplyMobile).setup().get();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aTouchRestartsTheCountAndAfterTheInactivityTimeTheAppReturnsToTheLauncher() throws Exception {
        // a new process's WorkManager: this JVM's one has its threads busy with earlier tests' monitors
        AppExtended app = (AppExtended) RuntimeEnvironment.getApplication();
        Configuration config = app.getWorkManagerConfiguration();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        HomeActivityExtended home = openHome();
        // the app's WorkManager runs the monitor's loop since the launcher resumed
        BackgroundMonitor started = app.getMonitor();
        assertTrue(await(() -> started.running ? true : null));
        app.createMonitor(100);
        Thread.sleep(200);
        assertTrue(app.getMonitor().isBackgroundTimeout());
        home.onUserInteraction();
        assertFalse(app.getMonitor().isBackgroundTimeout());

        ShadowSettings.setCanDrawOverlays(true);
        new InactivityTimer(app, 100) {
            @Override
            protected Class<? extends Activity> getTargetActivityClass() {
                loopFinished = true; // one timeout is enough here
                return super.getTargetActivityClass();
            }
        }.monitorLoop();
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(InitActivityExtended.class.getName(), launcher.getComponent().getClassName());
        assertTrue(launcher.getBooleanExtra("exit", false));
    }

    @Test
    public void choosingAnotherAccountInTheMovementsTableShowsTheServersTableForIt() {
        HomeActivityExtended home = openHome();
        openOperation(home, "Movimenti per conto");
        View page = home.findViewById(R.id.content_frame);
        assertTrue(hasText(page, "Movimenti del conto CC001"));
        ((android.widget.Spinner) page.findViewWithTag("spinnermovimenti")).setSelection(1); // Conto deposito
        await(() -> hasText(page, "Movimenti del conto CD002") ? Boolean.TRUE : null);
    }

    @Test
    public void theSwitchCardOfAvvisiSmsAsksTheServerAndItsReplyUnlocksTheNumber() {
        HomeActivityExtended home = openHome();
        openOperation(home, "Avvisi SMS");
        assertTrue(hasText(home.findViewById(R.id.content_frame).getRootView(), "Avvisi via SMS"));
        EditText number = (EditText) home.getMainForm().getViewMap().get("cellulare".hashCode());
        assertFalse(number.isEnabled());

        // the switch sends its value with an async request; the stand-in's dict rows open the number
        switchIn(home.getMainForm().getViewMap().get("avvisi".hashCode())).performClick();
        await(() -> number.isEnabled() ? number : null);
        assertEquals("1", home.getMainForm().findItem("avvisi".hashCode()).getTextset());
        // a second action on the same page: the widget sends its page's MAC again
        switchIn(home.getMainForm().getViewMap().get("avvisi".hashCode())).performClick();
        await(() -> number.isEnabled() ? null : number);
        assertEquals("0", home.getMainForm().findItem("avvisi".hashCode()).getTextset());
    }

    /** Taps the entry with that label under Operazioni in the side menu; the page it loads. */
    private static ServiceRequest openOperation(HomeActivityExtended home, String label) {
        ListView list = menuList(home);
        ViewGroup entries = (ViewGroup) ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(1);
        ServiceRequest shown = MainActivity.currentRequest;
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (hasText(entries.getChildAt(i), label)) {
                entries.getChildAt(i).performClick();
            }
        }
        return await(() -> MainActivity.currentRequest != shown ? MainActivity.currentRequest : null);
    }

    private static SwitchCompat switchIn(View view) {
        if (view instanceof SwitchCompat) return (SwitchCompat) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SwitchCompat found = switchIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Logs in (with the device's keystore and crypto provider, for its encrypted preferences)
     * and opens the side-menu entry.
     */
    public BaseActivity open(String menu) throws Exception {
        androidkeystore.AndroidKeyStoreProvider.install();
        java.security.Security.addProvider(new org.spongycastle.jce.provider.BouncyCastleProvider());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BaseActivity home = openHome();
        StartApp.openMenu(home, menu);
        return home;
    }

    /** Waits for the page showing the text. */
    private static void awaitText(BaseActivity home, String text) {
        await(() -> LauncherTest.texts(home.findViewById(R.id.content_frame)).contains(text) ? text : null);
    }

    @Test
    public void theTokensCodeIsTheOneTheStandInExpects() throws Exception {
        BaseActivity home = open("Codice token");
        FormBuilder form = home.getMainForm();
        // the token's circle fits in its row
        View circle = ((ViewGroup) form.getLabelViews().get("codice_token".hashCode())).getChildAt(0);
        View row = (View) circle.getParent().getParent();
        int width = circle.getLayoutParams().width, room = row.getWidth() - row.getPaddingLeft() - row.getPaddingRight();
        assertTrue(width + " > " + room, width <= room);
        String code = await(() -> {
            for (String t : LauncherTest.texts(home.findViewById(R.id.content_frame))) {
                if (t.matches("\\d{6}")) return t;
            }
            return null;
        });
        ((EditText) form.getViewMap().get("otp".hashCode())).setText(code);
        form.getLabelViews().get("verifica".hashCode()).performClick();
        awaitText(home, "Il codice " + code + " e' valido");
    }

    @Test
    public void theAvatarShowsAndTheScannedTaxCodeFillsItsFieldAndTheConfirmedRequestCarriesIt() throws Exception {
        BaseActivity home = open("Profilo e contatti");
        FormBuilder form = home.getMainForm();
        // the avatar of the menu's header
        ViewGroup avatar = (ViewGroup) form.getLabelViews().get("avatar".hashCode());
        assertEquals(View.VISIBLE, avatar.getVisibility());
        assertTrue(avatar.getChildAt(0) instanceof ImageView);

        form.getLabelViews().get("scansiona".hashCode()).performClick();
        // the camera permission is asked first; once granted, the scan starts
        home.onRequestPermissionsResult(400, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ScanActivity.MODE_IDS.get(ScanActivity.MODE_SCAN_CF).intValue(), scan.requestCode);
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "RSSMRA80A01F205X"));
        assertEquals("RSSMRA80A01F205X", ((EditText) form.getViewMap().get("codice_fiscale".hashCode())).getText().toString());

        form.getLabelViews().get("appuntamento".hashCode()).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitText(home, "Appuntamento richiesto per il codice fiscale RSSMRA80A01F205X");
    }

    @Test
    public void theIntroRememberedOnThisDeviceContinuesByItselfOnTheNextVisit() throws Exception {
        BaseActivity home = open("Introduzione");
        ViewGroup remember = (ViewGroup) home.getMainForm().getLabelViews().get("ricordami".hashCode());
        ((ViewGroup) remember.getChildAt(0)).getChildAt(0).performClick();
        StartApp.openMenu(home, "Introduzione");
        awaitText(home, "Introduzione completata");
    }

    @Test
    public void theDocumentPhotoIsShownAndSentAndTheStandInReadsIt() throws Exception {
        BaseActivity home = open("Profilo e contatti");
        FormBuilder form = home.getMainForm();
        form.getLabelViews().get("fotografa".hashCode()).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // the crop screen (DocumentCropTest) leaves its crop where it found the photo
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        ImageView shown = (ImageView) form.getViewMap().get("documento".hashCode());
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals(photo, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        awaitText(home, "Foto del documento di 120 x 80 pixel");
    }

    @Test
    public void theReceiptsPdfIsSavedInThePickedFolderAndOfferedToOpen() throws Exception {
        File folder = PickedFolderProvider.install();
        BaseActivity home = openHome();
        StartApp.openMenu(home, "Ricevuta PDF");
        FormBuilder form = home.getMainForm();
        ((EditText) form.getViewMap().get("intestatario".hashCode())).setText("Mario Rossi");
        form.getLabelViews().get("scarica".hashCode()).performClick();
        ShadowActivity.IntentForResult pick = await(() -> {
            ShadowActivity.IntentForResult next;
            do { // past the screens started before the reply
                next = shadowOf(home).getNextStartedActivityForResult();
            } while (next != null && next.requestCode != 42);
            return next;
        });
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PickedFolderProvider.TREE));
        // the storage permission is asked first; once granted, the PDF is written
        home.onRequestPermissionsResult(500, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        byte[] pdf = java.nio.file.Files.readAllBytes(saved[0].toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
        try (org.apache.pdfbox.pdmodel.PDDocument doc = org.apache.pdfbox.pdmodel.PDDocument.load(pdf)) {
            assertTrue(new org.apache.pdfbox.text.PDFTextStripper().getText(doc).contains("Intestatario: Mario Rossi"));
        }
        Intent view = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(saved[0].getName(), DocumentsContract.getDocumentId(view.getData()));
    }

    /** Logs in on the launcher (PIN typed, button pressed); the home screen it opens by itself. */
    static HomeActivityExtended openHome() {
        Utils.putPreference("kabi", "DEV0001");
        InitActivityExtended init = Robolectric.buildActivity(InitActivityExtended.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(App.application, InitActivityExtended.class)).setup().get();
        await(() -> init.getMainForm().getLabelViews().get("entra".hashCode()));
        ((EditText) init.getMainForm().getViewMap().get("pin".hashCode())).setText("24680");
        init.getMainForm().getLabelViews().get("entra".hashCode()).performClick();
        Intent next = await(() -> shadowOf(init).getNextStartedActivity());
        assertEquals(HomeActivityExtended.class.getName(), next.getComponent().getClassName());
        HomeActivityExtended screen = Robolectric.buildActivity(HomeActivityExtended.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static ListView menuList(HomeActivityExtended home) {
        MenuFragment fragment = (MenuFragment) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        assertNotNull(fragment);
        return fragment.getListView();
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The text of the first TextView under the view. */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = text(((ViewGroup) view).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

}
