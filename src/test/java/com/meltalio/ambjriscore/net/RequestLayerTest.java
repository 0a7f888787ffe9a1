package com.meltalio.ambjriscore.net;

import static com.meltalio.ambjriscore.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.firebase.FirebaseRegistration;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.request.ActivationRequest;
import com.meltalio.ambjriscore.request.JsonFileStore;
import com.meltalio.ambjriscore.request.JsonResponseHandler;
import com.meltalio.ambjriscore.request.PinRequest;
import com.meltalio.ambjriscore.request.PinningHostnameVerifier;
import com.meltalio.ambjriscore.request.PlainJsonLoader;
import com.meltalio.ambjriscore.request.SimpleJsonRequest;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;
import com.meltalio.ambjriscore.util.cache.ImageCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.io.File;
import java.security.Security;
import java.util.Arrays;

import androidkeystore.AndroidKeyStoreProvider;
import backend.BackendServer;

/** The request classes against the backend stand-in, started here on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    private BackendServer server;
    private final RecordingClient client = new RecordingClient();
    private String base;

    @Before
    public void startServer() throws Exception {
        // what the device provides to the app's encrypted preferences: its key store and padding
        AndroidKeyStoreProvider.install();
        Security.addProvider(new BouncyCastleProvider());
        App.application = RuntimeEnvironment.getApplication();
        server = new BackendServer(new File("stubs/backend"));
        server.start(0);
        // the setting the template's base_url_request gives the app
        AppSettings.PRIMARY_SERVER_URL = AppSettings.BACKUP_SERVER_URL = base = server.baseUrl();
    }

    @After
    public void stopServer() {
        PinningHostnameVerifier.pinnedHashes = null;
        server.stop();
    }

    @Test
    public void activationGivesASessionThatLaterRequestsCarry() {
        ServiceRequest activation = activate();
        assertEquals("ambjris_url_presentation", activation.getFunctionName());
        ServiceRequest page = get("home/" + activation.getSession().getSessionID() + "/" + activation.getMac());
        // a known session that has not logged in is sent to the login page, in the same session
        assertEquals("login_richiesta", page.getFunctionName());
        assertEquals(activation.getSession().getSessionID(), page.getSession().getSessionID());
    }

    @Test
    public void pinsComeWithTheSessionAndThePlaceholderIsNoPin() {
        activate();
        // no pins on the server: the placeholder it sends must not become a pin that refuses all
        assertEquals(Arrays.asList(), PinningHostnameVerifier.pinnedHashes);
        server.pins = Arrays.asList("AB12", "CD34");
        client.activated = null;
        activate();
        assertEquals(Arrays.asList("AB12", "CD34"), PinningHostnameVerifier.pinnedHashes);
    }

    @Test
    public void pageComesBackAsEnvelopeWithFieldsetsAndFields() {
        PlainJsonLoader loader = new PlainJsonLoader(client, null);
        loader.setUrl(base + "bonifico");
        loader.setMethod("GET");
        loader.execute();
        ServiceRequest page = await(() -> client.verified);
        assertEquals("login_richiesta", page.getFunctionName());
        assertEquals("Accesso", page.getFunction().getFunctionElements().getFieldsets().get(0).getLabel());
        assertEquals("pin", pinField(page).getName());
    }

    @Test
    public void loginWithWrongPinGivesErrorAndWithRightPinHome() {
        ServiceRequest activation = activate();
        ServiceRequest login = get("login/" + activation.getSession().getSessionID() + "/" + activation.getMac());
        ServiceRequest wrong = putLogin(login, "11111");
        assertEquals("login_richiesta", wrong.getFunctionName());
        assertEquals("PIN errato", pinField(wrong).getSubLabel());
        ServiceRequest home = putLogin(withSession(login, wrong), "24680");
        assertEquals("home", home.getFunctionName());
    }

    @Test
    public void menuComesBackWithItsGroupsAndLinks() {
        JsonResponseHandler request = new JsonResponseHandler(client);
        request.setUrl(base + AppSettings.MENU_OUTLOGIN_PATH + "0/1/$ACTIVE");
        request.setMethod("GET");
        request.execute();
        ServiceRequest menu = await(() -> client.menu);
        assertEquals("bonifico", menu.getFunction().getMenu().getMenuTop().getMenuGroups().get(1).getMenuChildren().get(0).getUrl());
    }

    @Test
    public void submittedFormGetsItsOutcomeOrAnErrorPage() {
        ServiceRequest activation = activate();
        ServiceRequest login = get("login/" + activation.getSession().getSessionID() + "/" + activation.getMac());
        ServiceRequest home = putLogin(login, "24680");
        ServiceRequest form = get("bonifico/" + home.getSession().getSessionID() + "/" + home.getMac());
        ServiceRequest done = put(fill(form, "Luigi Verdi", "IT60X0542811101000000123456", "100.50"), "bonifico");
        assertEquals("bonifico_esito", done.getFunctionName());
        assertEquals("1399.50", done.getOutput().getInfos().get(2).getValue());
        ServiceRequest refused = put(withSession(fill(form, "Luigi Verdi", "IT00X0542811101000000123456", "100.50"), done), "bonifico");
        assertEquals("KO", refused.getOutput().getInfos().get(0).getValue());
    }

    @Test
    public void repositoryImageIsFetchedAndCached() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ImageCache.init(activity);
        AppSettings.imagesUrl = base + "images/";
        ServiceRequest repository = get("imageRepository/" + AppSettings.abi);
        new ImageCache(repository).startScan();
        File cached = new File(ImageCache.cacheDir, "icon_home.png");
        await(() -> cached.length() == 79 ? cached : null);
        assertNotNull(ImageCache.getCachedDrawable("icon_home.png"));
    }

    @Test
    public void withTheServerStoppedTheLastStoredReplyIsUsed() {
        String session = activate().getSession().getSessionID();
        server.stop();
        client.activated = null;
        assertEquals(session, activate().getSession().getSessionID());
    }

    @Test
    public void templateIsKeptAsTheConfigTheAppReadsAtStart() {
        JsonFileStore store = new JsonFileStore(client);
        store.setMethod("GET");
        store.execute();
        assertEquals(base, await(() -> client.saved).getRules().get(0).getSubtypes().get(0).getBaseURLRequest());
        // the saved config BaseActivity.loadSavedConfig reads (its CONFIG_KEY)
        String kept = Utils.getDecryptedPreference("t@m\u00a3$l_?^", null);
        assertEquals(base, new Gson().fromJson(kept, FunctionDefinition.class).getRules().get(0).getSubtypes().get(0).getBaseURLRequest());
    }

    @Test
    public void pushRegistrationIsRecordedAndItsIdKept() {
        ServiceRequest activation = activate();
        AppSettings.lastCaption = "push-token-1";
        AppSettings.deviceId = "DEV0001";
        FirebaseRegistration.sentToServer = false;
        FirebaseRegistration.sendEvent(activation);
        assertEquals("push-token-1", await(() -> Utils.getDecryptedPreference("reg_id", null)));
        assertEquals("push-token-1", server.registrations.get("DEV0001").get("reg_id"));
    }

    private ServiceRequest activate() {
        ActivationRequest request = new ActivationRequest(client, ActivationRequest.STATE_UNKNOWN);
        request.setUrl(base + "activation/DEV0001/$LANGUAGE");
        request.setMethod("GET");
        request.execute();
        return await(() -> client.activated);
    }

    private ServiceRequest get(String path) {
        client.dispatched = null;
        SimpleJsonRequest request = new SimpleJsonRequest(client);
        request.setUrl(base + path);
        request.setMethod("GET");
        request.execute();
        return await(() -> client.dispatched);
    }

    /** The login page sent back with the PIN filled in, as the form sends it. */
    private ServiceRequest putLogin(ServiceRequest page, String pin) {
        pinField(page).setTextset(pin);
        return put(page, AppSettings.LOGIN_PATH);
    }

    private ServiceRequest put(ServiceRequest page, String path) {
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(page);
        client.updated = null;
        PinRequest request = new PinRequest(client, json, "json");
        request.setUrl(base + path);
        request.setMethod("PUT");
        request.execute();
        return await(() -> client.updated);
    }

    /** The transfer form with payee, IBAN and amount filled in. */
    private static ServiceRequest fill(ServiceRequest form, String... values) {
        for (int i = 0; i < values.length; i++) {
            form.getFunction().getFunctionElements().getFieldsets().get(0).getRows().get(i).getFieldsRow().get(0).setTextset(values[i]);
        }
        return form;
    }

    private static ServiceRequest withSession(ServiceRequest page, ServiceRequest last) {
        page.setSession(last.getSession());
        page.setMac(last.getMac());
        return page;
    }

    private static FormField pinField(ServiceRequest page) {
        return page.getFunction().getFunctionElements().getFieldsets().get(0).getRows().get(1).getFieldsRow().get(0);
    }

}
