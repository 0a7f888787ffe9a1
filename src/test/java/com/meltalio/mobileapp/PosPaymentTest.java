package com.meltalio.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.google.gson.Gson;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.FormHostActivity;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.payment.ActivityResultHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's POS pages in the main screen: a button's POS macro starts the terminal's
 * payment app, and the result that app hands back to the activity is sent to the page's action.
 */
@RunWith(RobolectricTestRunner.class)
public class PosPaymentTest {

    private final List<Object[]> sent = new ArrayList<>();
    private MainActivityExtended main;

    @Test
    public void thePayButtonStartsThePaymentAppAndItsResultIsSentOn() throws Exception {
        ShadowActivity.IntentForResult started = press("pagamento_pos", "paga");
        assertEquals(5001, started.requestCode);
        Uri request = started.intent.getData();
        assertEquals("pax://payment", request.getScheme() + "://" + request.getAuthority());
        assertEquals("1250", request.getQueryParameter("amount"));

        // the payment app answers, as the host would hand its result back to the activity
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("siapospa://payment?result=APPROVED&message=Autorizzato&callerTrxId=T42")));

        String body = lastSentTo("pagamento_pos");
        assertTrue(body, body.contains("\"key\":\"APPROVED\",\"value\":\"Autorizzato\""));
        assertTrue(body, body.contains("\"image_url\":\"T42\""));
    }

    @Test
    public void theTerminalFilePickedInThePosAppIsSentOn() throws Exception {
        installPosApp();
        ShadowActivity.IntentForResult started = press("terminale_pos", "carica");
        assertEquals(5000, started.requestCode);
        assertEquals("com.pos.terminal", started.intent.getPackage());

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().setData(terminalFile("{\"terminalIdList\":[{\"terminalID\":\"T100\",\"firstLine\":\"Negozio\"}]}")));

        String body = lastSentTo("terminale_pos");
        assertTrue(body, body.contains("\"action\":\"Negozio\""));
        assertTrue(body, body.contains("\"key\":\"T100\""));
    }

    /** The POS app whose package the picker setting names, installed on the device. */
    static void installPosApp() {
        Utils.putPreference(ActivityResultHandler.PICKER_PACKAGE_KEY, "com.pos.");
        PackageInfo posApp = new PackageInfo();
        posApp.packageName = "com.pos.terminal";
        shadowOf(App.application.getPackageManager()).installPackage(posApp);
    }

    /** A terminal file as the POS app hands it back. */
    static Uri terminalFile(String json) throws Exception {
        File picked = File.createTempFile("terminals", ".json");
        Files.write(picked.toPath(), json.getBytes("UTF-8"));
        return Uri.fromFile(picked);
    }

    /** The stand-in's page in the main screen, its button pressed: what that starts for a result. */
    private ShadowActivity.IntentForResult press(String page, String button) throws Exception {
        Intent intent = new Intent(App.application, MainActivityExtended.class).putExtra("simplyMobileRequest", true);
        main = Robolectric.buildActivity(MainActivityExtended.class, intent).setup().get();
        String json = new String(Files.readAllBytes(new File("stubs/backend/pages/" + page + ".json").toPath()), "UTF-8");
        FormBuilder form = new FormBuilder(main, FormHostActivity.recordingPresenter(sent));
        form.buildView(new Gson().fromJson(json, ServiceRequest.class), false);
        form.getLabelViews().get(button.hashCode()).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** The JSON of the page last sent, checked to go to the action. */
    private String lastSentTo(String action) {
        Object[] last = sent.get(sent.size() - 1);
        assertEquals(action, last[1]);
        return new Gson().toJson(last[0]);
    }
}
