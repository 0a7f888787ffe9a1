package com.meltalio.mobileapp;

import static com.meltalio.ambjriscore.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.meltalio.ambjriscore.InitActivity;
import com.meltalio.ambjriscore.MenuFragment;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.ButtonWidget;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.mobileapp.scan.ScanActivityExtended;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The launcher against the backend stand-in, pointed at it by the base URL setting. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(new File("stubs/backend"));
        server.start(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Utils.putPreference(AppSettings.BASE_URL_KEY, server.baseUrl());
        // a new process: the static first-run state of an earlier test is gone
        AppSettings.initialized = false;
        InitActivity.currentResponse = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void withoutActivationTheLauncherShowsTheActivationPage() {
        InitActivityExtended activity = launch();
        ViewGroup content = activity.findViewById(R.id.content_frame);
        List<String> texts = await(() -> texts(content).contains("Attivazione") ? texts(content) : null);

        assertEquals(List.of("Attivazione", "Dispositivo non attivato", "Scegli Attivazione e inquadra il codice ricevuto",
                "Inizializza terminale POS"), texts);
    }

    @Test
    public void anActivatedDeviceGetsTheFirstPageOfTheServer() {
        Utils.putPreference("kabi", "DEV0001");
        InitActivityExtended activity = launch();
        ViewGroup content = activity.findViewById(R.id.content_frame);
        List<String> texts = await(() -> texts(content).contains("Entra") ? texts(content) : null);

        assertEquals(List.of("Accesso", "Inserisci il PIN del dispositivo", "PIN", "Entra"), texts);
        // the field is as tall as a line of its text, so what the user types shows
        EditText pin = (EditText) activity.getMainForm().getViewMap().get("pin".hashCode());
        assertTrue(pin.getHeight() >= pin.getLineHeight());
        // the button takes the colours of its subtype in the server's theme
        View button = activity.getMainForm().getLabelViews().get("entra".hashCode());
        assertEquals(Color.parseColor("#FFFFFF"), ((TextView) button.findViewWithTag(ButtonWidget.LABEL_TAG)).getCurrentTextColor());
        // the theme is the one the server sent: its base_url_request is where the app now connects
        assertTrue(ThemeManager.getInstance() != null);
        assertEquals(server.baseUrl(), AppSettings.BACKUP_SERVER_URL);
    }

    @Test
    public void theTypedPinIsSentAndTheServerAnswersWithItsPage() {
        Utils.putPreference("kabi", "DEV0001");
        InitActivityExtended activity = launch();
        ViewGroup content = activity.findViewById(R.id.content_frame);
        await(() -> texts(content).contains("Entra") ? content : null);

        ((EditText) activity.getMainForm().getViewMap().get("pin".hashCode())).setText("11111");
        activity.getMainForm().getLabelViews().get("entra".hashCode()).performClick();

        // a wrong PIN gives the PIN page again, the message under its field: the user tries again
        List<String> texts = await(() -> texts(content).contains("PIN errato") ? texts(content) : null);
        assertEquals(List.of("Accesso", "Inserisci il PIN del dispositivo", "PIN", "PIN errato", "Entra"), texts);
        ((EditText) activity.getMainForm().getViewMap().get("pin".hashCode())).setText("24680");
        activity.getMainForm().getLabelViews().get("entra".hashCode()).performClick();
        Intent home = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(HomeActivityExtended.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void theScannedActivationCodeActivatesTheDevice() {
        InitActivityExtended activity = launch();
        ViewGroup content = activity.findViewById(R.id.content_frame);
        await(() -> texts(content).contains("Attivazione") ? content : null);

        // the app bar's menu button opens the side menu, whose last entry for a new device starts the scan
        assertTrue(tapMenuButton(activity));
        ListView menu = ((MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListView();
        View entry = menu.getAdapter().getView(menu.getAdapter().getCount() - 1, null, menu);
        assertEquals("Attivazione", texts(entry).get(0));
        ((ViewGroup) entry).getChildAt(0).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanActivityExtended.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "DEV0001"));

        // the activation reply's rows store the device id the app starts with from now on, and its PIN page follows
        assertEquals("DEV0001", await(() -> "".equals(Utils.getPreference("kabi", "")) ? null : Utils.getPreference("kabi", "")));
        assertTrue(await(() -> texts(content).contains("Entra") ? true : null));
    }

    @Test
    public void theTerminalSetUpPicksTheTerminalFileInThePosAppAndTheLauncherGoesOn() throws Exception {
        PosPaymentTest.installPosApp();
        InitActivityExtended activity = launch();
        ViewGroup content = activity.findViewById(R.id.content_frame);
        await(() -> texts(content).contains("Attivazione") ? content : null);

        activity.getMainForm().getLabelViews().get("terminale".hashCode()).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5000, pick.requestCode);
        assertEquals("com.pos.terminal", pick.intent.getPackage());
        content.removeAllViews();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(PosPaymentTest.terminalFile("{\"terminalIdList\":[{\"terminalID\":\"T100\"}]}")));

        await(() -> texts(content).contains("Attivazione") ? content : null);
    }

    private static InitActivityExtended launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), InitActivityExtended.class);
        return Robolectric.buildActivity(InitActivityExtended.class, launcher).setup().get();
    }

    /** Taps the menu button of the app bar's header; true when the side menu is then open. */
    static boolean tapMenuButton(AppCompatActivity activity) {
        View button = activity.getSupportActionBar().getCustomView().findViewWithTag(1);
        assertTrue(button.getWidth() > 0 && button.getHeight() > 0); // a button the user sees
        button.performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the drawing pass that moves the sliding drawer
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

}
