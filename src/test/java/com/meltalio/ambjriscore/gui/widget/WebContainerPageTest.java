package com.meltalio.ambjriscore.gui.widget;

import static com.meltalio.ambjriscore.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.FormHostActivity;
import com.meltalio.ambjriscore.util.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import backend.BackendServer;

/**
 * The stand-in's statement page: its web container asks the stand-in, with the page's session, for
 * the address to show, and loads the address the stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public class WebContainerPageTest {

    private final BackendServer server = new BackendServer(new File("stubs/backend"));
    private final String serverUrl = AppSettings.PRIMARY_SERVER_URL;

    @After
    public void stopServer() {
        server.stop();
        AppSettings.PRIMARY_SERVER_URL = serverUrl;
        AppSettings.ALLOW_HTTP = false;
    }

    @Test
    public void aWebContainerLoadsTheAddressItsActionAnswersForTheSession() throws Exception {
        server.start(0);
        AppSettings.PRIMARY_SERVER_URL = server.baseUrl();
        AppSettings.ALLOW_HTTP = true;
        JsonObject activation;
        try (InputStream in = new URL(server.baseUrl() + "activation/DEV0001").openStream()) {
            activation = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject page = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/pages/estratto.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        page.add("session", activation.get("session"));
        page.add("mac", activation.get("mac"));

        FormHostActivity activity = Robolectric.buildActivity(FormHostActivity.class).setup().get();
        FormBuilder form = new FormBuilder(activity, FormHostActivity.recordingPresenter(new ArrayList<>()));
        activity.setContentView(form.buildView(new Gson().fromJson(page, ServiceRequest.class), false));

        WebView web = FormHostActivity.find(activity.getWindow().getDecorView(), WebView.class);
        String session = activation.getAsJsonObject("session").get("sess_id").getAsString();
        assertEquals(server.baseUrl() + "web_estratto/" + session + "/" + activation.get("mac").getAsString() + "/pagina",
                await(() -> shadowOf(web).getLastLoadedUrl()));
    }
}
