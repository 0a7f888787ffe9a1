package com.meltalio.ambjriscore.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidkeystore.AndroidKeyStoreProvider;

import com.google.gson.Gson;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.fingerprint.FingerprintHelper;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's pages with a remember-me checkbox and a list, built by the page engine: what
 * the user sees and what their actions send.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetPagesTest {

    private FormHostActivity activity;
    private final List<Object[]> sent = new ArrayList<>();
    private FormBuilder form;

    @Before
    public void setUp() throws Exception {
        App.application = RuntimeEnvironment.getApplication();
        try (InputStreamReader in = new InputStreamReader(App.getAppContext().getAssets().open("template.json"), StandardCharsets.UTF_8)) {
            ThemeManager.initialize(new Gson().fromJson(in, FunctionDefinition.class));
        }
        activity = Robolectric.buildActivity(FormHostActivity.class).setup().get();
        form = new FormBuilder(activity, FormHostActivity.recordingPresenter(sent));
    }

    @Test
    public void theTickedCheckboxRemembersTheUserIdForTheNextVisit() throws Exception {
        installKeyStore();
        show("impronta");
        ((EditText) form.getViewMap().get("userid".hashCode())).setText("MR1234");
        ((EditText) form.getViewMap().get("passwd".hashCode())).setText("24680");
        views(CheckBox.class).get(0).performClick();
        form.getLabelViews().get("submit".hashCode()).performClick();
        assertEquals("login_impronta", last()[1]);

        show("impronta");
        assertEquals("MR1234", ((EditText) form.getViewMap().get("userid".hashCode())).getText().toString());
        assertTrue(views(CheckBox.class).get(0).isChecked());
    }

    @Test
    public void anEnrolledFingerFillsTheStoredPinAndSendsTheLogin() throws Exception {
        installKeyStore();
        FingerprintManager fingerprints = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager sensor = Shadow.extract(fingerprints);
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        // an earlier login stored the PIN under the fingerprint and remembered the user id
        assertTrue(FingerprintHelper.authenticate(activity, new FingerprintManager.AuthenticationCallback() { },
                new CancellationSignal(), true));
        sensor.authenticationSucceeds();
        FingerprintHelper.storePin(activity, "24680");
        Utils.saveStringPair("userid", "MR1234");

        show("impronta");
        assertTrue(texts().contains(activity.getString(com.meltalio.ambjriscore.R.string.fingerprint_enable_label)));
        sensor.authenticationSucceeds();
        ShadowLooper.idleMainLooper();

        assertEquals("login_impronta", last()[1]);
        assertEquals("24680", form.findItem("passwd".hashCode()).getTextset());
        assertEquals("MR1234", form.findItem("userid".hashCode()).getTextset());
    }

    @Test
    public void aListRowOpensItsDetailAndItsActionsShareOrSendTheRow() throws Exception {
        show("movimenti");
        assertTrue(texts().contains("Pagamento POS Supermercato"));
        assertFalse(texts().contains("Carta"));

        ListView list = views(ListView.class).get(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(texts().contains("Carta"));

        labelled("Condividi").performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());

        labelled("Contesta").performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("movimenti", last()[1]);
        assertEquals("M0001", form.findItem("id_mov".hashCode()).getTextset());
    }

    @Test
    public void aRecentTopUpIsCopiedIntoTheForm() throws Exception {
        show("ricarica");
        ListView list = views(ListView.class).get(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();

        View copy = (View) labelled("Copia nel modulo").getParent();
        long t = SystemClock.uptimeMillis();
        copy.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        copy.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("3331234567", ((EditText) form.getViewMap().get("numero".hashCode())).getText().toString());
        assertEquals("10.00", ((EditText) form.getViewMap().get("importo".hashCode())).getText().toString());
    }

    private static void installKeyStore() {
        AndroidKeyStoreProvider.install();
        Security.addProvider(new BouncyCastleProvider());
    }

    private static String read(String page) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/backend/pages/" + page + ".json")), StandardCharsets.UTF_8);
    }

    private void show(String page) throws Exception {
        activity.setContentView(form.buildView(new Gson().fromJson(read(page), ServiceRequest.class), false));
        ShadowLooper.idleMainLooper();
    }

    private Object[] last() {
        return sent.get(sent.size() - 1);
    }

    private <T extends View> List<T> views(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** The shown view whose text or content description is this. */
    private View labelled(String label) {
        for (View view : views(View.class)) {
            if (label.contentEquals(String.valueOf(view.getContentDescription()))
                    || view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + label);
    }
}
