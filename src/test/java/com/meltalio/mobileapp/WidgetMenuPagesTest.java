package com.meltalio.mobileapp;

import static com.meltalio.ambjriscore.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.InitActivity;
import com.meltalio.ambjriscore.MainActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.scan.ScanActivity;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import backend.BackendServer;

/**
 * The widget pages opened from the side menu after login, against the backend stand-in: what
 * the widget shows, and the stand-in's answer to what the page sends.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetMenuPagesTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        App.application = RuntimeEnvironment.getApplication();
        // the device's keystore and the app's crypto provider, for its encrypted preferences
        androidkeystore.AndroidKeyStoreProvider.install();
        java.security.Security.addProvider(new org.spongycastle.jce.provider.BouncyCastleProvider());
        server = new BackendServer(new File("stubs/backend"));
        server.start(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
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

    /** Logs in as DEV0001 (its token provisioned) and opens the menu entry. */
    private BaseActivity open(String menu) throws Exception {
        Utils.putPreference("kabi", "DEV0001");
        InitActivityExtended init = Robolectric.buildActivity(InitActivityExtended.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(App.application, InitActivityExtended.class)).setup().get();
        BaseActivity home = StartApp.login(init, "24680");
        StartApp.provisionToken("DEV0001");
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
    public void theAvatarAndRememberMeShowTheScannedTaxCodeFillsItsFieldAndTheConfirmedRequestCarriesIt() throws Exception {
        BaseActivity home = open("Profilo e contatti");
        FormBuilder form = home.getMainForm();
        // the avatar of the menu's header
        ViewGroup avatar = (ViewGroup) form.getLabelViews().get("avatar".hashCode());
        assertEquals(View.VISIBLE, avatar.getVisibility());
        assertTrue(avatar.getChildAt(0) instanceof ImageView);

        CheckBox remember = (CheckBox) ((ViewGroup) ((ViewGroup) form.getLabelViews().get("ricordami".hashCode())).getChildAt(0)).getChildAt(0);
        remember.performClick();
        assertEquals("true", Utils.getDecryptedPreference("widget_rememberme_profilo", ""));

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
}
