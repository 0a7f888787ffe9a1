package com.meltalio.ambjriscore.net;

import static com.meltalio.ambjriscore.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;


import com.meltalio.ambjriscore.ServerController;
import com.meltalio.ambjriscore.SplashView;
import com.meltalio.ambjriscore.core.model.FormField;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.model.menu.MenuRoot;
import com.meltalio.ambjriscore.request.PinningHostnameVerifier;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.io.File;
import java.security.Security;
import java.util.HashMap;
import java.util.List;

import androidkeystore.AndroidKeyStoreProvider;
import backend.BackendServer;

/** The launcher's presenter against the backend stand-in, started here on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class ServerControllerTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        AndroidKeyStoreProvider.install();
        Security.addProvider(new BouncyCastleProvider());
        App.application = RuntimeEnvironment.getApplication();
        server = new BackendServer(new File("stubs/backend"));
        server.start(0);
    }

    @After
    public void stopServer() {
        PinningHostnameVerifier.pinnedHashes = null;
        server.stop();
    }

    @Test
    public void storedDeviceIdIsActivatedAndTheFirstPageComesWithTemplateAndSession() {
        // what the launcher has stored: the server setting and the activation code
        Utils.putPreference(AppSettings.BASE_URL_KEY, server.baseUrl());
        Utils.putPreference("kabi", "DEV0001");
        Launcher view = new Launcher();
        view.presenter = new ServerController(view);

        view.presenter.showValue(AppSettings.readStoredValue());

        await(() -> view.page);
        assertEquals(server.baseUrl(), view.template.getRules().get(0).getSubtypes().get(0).getBaseURLRequest());
        assertEquals("DEV0001", value(view.rows, "kabi"));
        assertEquals("login_richiesta", view.page.getFunctionName());
        // the page is in the session the activation opened, so the login it sends is accepted
        assertEquals(server.sessionOf("DEV0001").sessionId, view.page.getSession().getSessionID());
        assertFalse(view.menu.getMenuTop().getMenuGroups().isEmpty());
    }

    private static String value(List<FormField> rows, String key) {
        for (FormField row : rows) {
            if (key.equals(row.getKey())) return row.getValue();
        }
        return null;
    }


    /** Records what the presenter hands to the launcher; asks for the session page once the template is in, as the launcher does. */
    private static class Launcher implements SplashView {
        ServerController presenter;
        volatile List<FormField> rows;
        volatile FunctionDefinition template;
        volatile ServiceRequest page;
        volatile MenuRoot menu;

        public void onConfigValues(List<FormField> values) { rows = values; }
        public boolean isConnected() { return true; }
        public void onConnectionInfoReceived(FunctionDefinition connectionInfo) {
            template = connectionInfo;
            presenter.refreshSession();
        }
        public void onTemplateReceived(ServiceRequest input, MenuRoot settings) {
            menu = settings;
            page = input;
        }

        public void onResponse(ServiceRequest response, int requestCode, boolean callback) { }
        public void onSnapshotReceived(ServiceRequest snapshot) { }
        public void onContactsReceived(ServiceRequest contactsList) { }
        public void openMain(ServiceRequest request, ServiceRequest response) { }
        public void openHome(ServiceRequest request, ServiceRequest response) { }
        public void onImageHashReceived(String imageUrl) { }
        public void downloadImages(ServiceRequest response) { }
        public String getPageJson(String pageName) { return null; }
        public void onShowProgress() { }
        public void dismissProgress() { }
        public void onPageRefresh(ServiceRequest page) { }
        public ServiceRequest selectEntry(HashMap<String, ServiceRequest> pages) { return null; }
    }
}
