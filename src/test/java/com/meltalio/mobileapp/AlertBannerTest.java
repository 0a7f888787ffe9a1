package com.meltalio.mobileapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.MainActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileReader;
import java.io.Reader;
import java.util.concurrent.TimeUnit;

/** A page that carries an alert shows it in the banner of the main screen, and the banner closes. */
@RunWith(RobolectricTestRunner.class)
public class AlertBannerTest {

    @Test
    public void theAlertOfAPageShowsInTheBannerUntilItIsClosed() throws Exception {
        App.application = RuntimeEnvironment.getApplication();
        AppSettings.initialized = AppSettings.loggedIn = true; // as after a login
        BaseActivity.FROM_DEEP_LINK = false;
        try (Reader in = new FileReader("stubs/backend/pages/comunicazioni.json")) {
            MainActivity.currentRequest = new Gson().fromJson(in, ServiceRequest.class);
        }
        MainActivityExtended main = Robolectric.buildActivity(MainActivityExtended.class).setup().get();

        View banner = main.findViewById(R.id.alertLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Manutenzione programmata", ((TextView) banner.findViewById(R.id.titleTextView)).getText().toString());

        banner.findViewById(R.id.rightImageView).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
