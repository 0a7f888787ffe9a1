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

    @Test
    public void thePayButtonStartsThePaymentAppAndItsResultIsSentOn() throws Exception {
        List<Object[]> sent = new ArrayList<>();
        MainActivityExtended main = mainScreen();
        FormBuilder form = new FormBuilder(main, FormHostActivity.recordingPresenter(sent));
        form.buildView(page("pagamento_pos"), false);
        form.getLabelViews().get("paga".hashCode()).performClick();

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(5001, started.requestCode);
        Uri request = started.intent.getData();
        assertEquals("pax://payment", request.getScheme() + "://" + request.getAuthority());
        assertEquals("1250", request.getQueryParameter("amount"));

        // the payment app answers, as the host would hand its result back to the activity
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("siapospa://payment?result=APPROVED&message=Autorizzato&callerTrxId=T42")));

        Object[] last = sent.get(sent.size() - 1);
        assertEquals("pagamento_pos", last[1]);
        String body = new Gson().toJson(last[0]);
        assertTrue(body, body.contains("\"key\":\"APPROVED\",\"value\":\"Autorizzato\""));
        assertTrue(body, body.contains("\"image_url\":\"T42\""));
    }

    @Test
    public void theTerminalFilePickedInThePosAppIsSentOn() throws Exception {
        Utils.putPreference(ActivityResultHandler.PICKER_PACKAGE_KEY, "com.pos.");
        PackageInfo posApp = new PackageInfo();
        posApp.packageName = "com.pos.terminal";
        shadowOf(App.application.getPackageManager()).installPackage(posApp);
        List<Object[]> sent = new ArrayList<>();
        MainActivityExtended main = mainScreen();
        FormBuilder form = new FormBuilder(main, FormHostActivity.recordingPresenter(sent));
        form.buildView(page("terminale_pos"), false);
        form.getLabelViews().get("carica".hashCode()).performClick();

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(5000, started.requestCode);
        assertEquals("com.pos.terminal", started.intent.getPackage());

        File picked = File.createTempFile("terminals", ".json");
        Files.write(picked.toPath(), "{\"terminalIdList\":[{\"terminalID\":\"T100\",\"firstLine\":\"Negozio\"}]}".getBytes("UTF-8"));
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Object[] last = sent.get(sent.size() - 1);
        assertEquals("terminale_pos", last[1]);
        String body = new Gson().toJson(last[0]);
        assertTrue(body, body.contains("\"action\":\"Negozio\""));
        assertTrue(body, body.contains("\"key\":\"T100\""));
    }

    static MainActivityExtended mainScreen() {
        Intent intent = new Intent(App.application, MainActivityExtended.class).putExtra("simplyMobileRequest", true);
        return Robolectric.buildActivity(MainActivityExtended.class, intent).setup().get();
    }

    static ServiceRequest page(String name) throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/backend/pages/" + name + ".json").toPath()), "UTF-8");
        return new Gson().fromJson(json, ServiceRequest.class);
    }
}
