package com.meltalio.mobileapp;

import static com.meltalio.ambjriscore.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;
import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.InitActivity;
import com.meltalio.ambjriscore.firebase.FirebaseRegistration;
import com.meltalio.ambjriscore.firebase.PendingNotificationManager;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.params.store.CachedParamSource;
import com.meltalio.mobileapp.firebase.FirebaseMessagingServiceAuriga;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.io.File;
import java.security.Security;
import java.time.Duration;

import androidkeystore.AndroidKeyStoreProvider;

import backend.BackendServer;

/** Push messages as the FCM service receives them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private BackendServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(new File("stubs/backend"));
        server.start(0);
        // what the device provides: its key store, and the AES padding of its default provider
        AndroidKeyStoreProvider.install();
        Security.addProvider(new BouncyCastleProvider());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Utils.putPreference(AppSettings.BASE_URL_KEY, server.baseUrl());
        AppSettings.initialized = false;
        InitActivity.currentResponse = null;
        BaseActivity.FROM_DEEP_LINK = false; // nor an earlier deep link, whose sign-in page would take the QR code
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aQrCodePushOpensTheLauncherWithTheCodeInSchemeParams() {
        receive("m-qr", "{\"notificationType\":\"QRCODE\",\"action\":{\"qrCodeContent\":\"QR-7731\"}}");

        Intent push = shadowOf(app).getNextStartedActivity();
        assertEquals(PushActivityExtended.class.getName(), push.getComponent().getClassName());
        Robolectric.buildActivity(PushActivityExtended.class, push).create();

        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(InitActivityExtended.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(InitActivityExtended.class, launcher).setup();
        assertTrue(InitActivity.fromPush);
        assertEquals("plainpay://simplymobile/?qr=QR-7731",
                new CachedParamSource(app, false, null).load(CachedParamSource.SCHEME_PARAMS).getValue());
    }

    @Test
    public void anOtherPushIsKeptForThePendingDisplay() {
        receive("m-info", "{\"notificationType\":\"INFO\",\"title\":\"Bonifico\",\"body\":\"Ricevuto\"}");

        assertEquals(null, shadowOf(app).getNextStartedActivity());
        String stored = Utils.getDecryptedPreference(PendingNotificationManager.PREFIX_PUSH, "");
        assertTrue(stored, stored.contains("\"m-info\"") && stored.contains("Bonifico"));
    }

    @Test
    public void aPushWithoutATimeToLiveIsKeptToo() {
        receive("m-nottl", "{\"notificationType\":\"INFO\",\"title\":\"Bonifico\",\"body\":\"Ricevuto\"}", null);

        String stored = Utils.getDecryptedPreference(PendingNotificationManager.PREFIX_PUSH, "");
        assertTrue(stored, stored.contains("\"m-nottl\""));
    }

    @Test
    public void whileLoggedInAPushShowsItsMessageAndATokenThatArrivesIsRegistered() {
        AppSettings.loggedIn = FirebaseRegistration.sentToServer = false;
        AppSettings.lastCaption = null; // the token fetch has not answered yet
        HomeScreenTest.openHome();
        receive("m-home", "{\"notificationType\":\"INFO\",\"title\":\"Bonifico\",\"body\":\"Ricevuto\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Ricevuto", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Robolectric.buildService(FirebaseMessagingServiceAuriga.class).create().get().onNewToken("token-77");
        assertEquals("token-77", await(() -> server.registrations.get(AppSettings.deviceId)).get("reg_id"));
        // a later token replaces the registered one
        Robolectric.buildService(FirebaseMessagingServiceAuriga.class).create().get().onNewToken("token-78");
        assertEquals("token-78", await(() -> "token-78".equals(server.registrations.get(AppSettings.deviceId).get("reg_id")) ? "token-78" : null));
    }

    @Test
    public void aPushWhileHomeIsPausedIsReportedOnResume() {
        HomeActivityExtended home = HomeScreenTest.openHome();
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(home);
        receive("m-away", "{\"notificationType\":\"INFO\",\"title\":\"Bonifico\",\"body\":\"Ricevuto\"}");
        device.callActivityOnResume(home);
        shadowOf(Looper.getMainLooper()).idle();
        String reported = await(() -> server.reportedPushes.get("DEV0001")).toString();
        assertTrue(reported, reported.contains("\"id\":\"m-away\""));
    }

    private void receive(String id, String dataContent) {
        receive(id, dataContent, 2419200);
    }

    private void receive(String id, String dataContent, Integer ttl) {
        Bundle bundle = new Bundle();
        bundle.putString(PendingNotificationManager.KEY_DATA_CONTENT, dataContent);
        bundle.putString(PendingNotificationManager.KEY_MESSAGE_ID, id);
        bundle.putLong(PendingNotificationManager.KEY_SENT_TIME, System.currentTimeMillis());
        if (ttl != null) bundle.putInt(PendingNotificationManager.KEY_TTL, ttl);
        FirebaseMessagingServiceAuriga service = Robolectric.buildService(FirebaseMessagingServiceAuriga.class).create().get();
        service.onMessageReceived(new RemoteMessage(bundle));
    }
}
