package com.meltalio.ambjriscore.gui;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltalio.ambjriscore.gui.token.Token;
import com.meltalio.ambjriscore.gui.token.TokenView;
import com.meltalio.ambjriscore.protocol.model.FormField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TokenViewTest {

    @Test
    public void theCodeShownChangesWhenTheThirtySecondStepEnds() throws Exception {
        ThemeManagerTest.loadTemplate();
        FormHostActivity activity = Robolectric.buildActivity(FormHostActivity.class).setup().get();
        FormBuilder form = new FormBuilder(activity, null);
        FormField field = new Gson().fromJson("{\"element\":\"vrttoken\",\"name\":\"otp\",\"subtype\":\"default\"}", FormField.class);
        Token key = new Token();
        key.setValue("3132333435363738393031323334353637383930");
        LinearLayout content = new LinearLayout(activity);
        LinearLayout page = new LinearLayout(activity);
        page.addView(content);
        activity.setContentView(page);

        new TokenView(content, field, activity, null, key, form);
        ShadowLooper.idleMainLooper();
        TextView code = (TextView) ((RelativeLayout) content.getChildAt(0)).getChildAt(1);
        String first = code.getText().toString();
        assertTrue(first, first.matches("\\d{6}"));

        // wait (real time, as the view reads the clock) into the next 30 s step
        long next = (System.currentTimeMillis() / TokenView.PERIOD_MS + 1) * TokenView.PERIOD_MS;
        while (System.currentTimeMillis() < next + 300) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(Duration.ofSeconds(1).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        String second = code.getText().toString();
        assertTrue(second, second.matches("\\d{6}"));
        assertNotEquals(first, second);
    }
}
