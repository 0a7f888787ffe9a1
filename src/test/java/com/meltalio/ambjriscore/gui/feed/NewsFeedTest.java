package com.meltalio.ambjriscore.gui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.FormHostActivity;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;
import com.meltalio.ambjriscore.util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * The news page of the backend stand-in: its feed field shows the RSS items as slides that turn by
 * themselves, and a tap on a slide opens the item's overview.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    @Test
    public void theFeedShowsTheNewsAsSlidesAndATapOpensTheOverview() throws Exception {
        App.application = RuntimeEnvironment.getApplication();
        BackendServer server = new BackendServer(new File("stubs/backend"));
        server.start(0);
        ServiceRequest page;
        try {
            ThemeManager.initialize(get(server, "template", FunctionDefinition.class));
            page = get(server, "notizie", ServiceRequest.class);
        } finally {
            server.stop();
        }
        FormHostActivity activity = Robolectric.buildActivity(FormHostActivity.class).setup().get();
        FormBuilder form = new FormBuilder(activity, FormHostActivity.recordingPresenter(new ArrayList<>()));
        activity.setContentView(form.buildView(page, false));
        ShadowLooper.idleMainLooper();

        ViewPager pager = (ViewPager) form.contentLayout.findViewById(R.id.fragment_slide_title_text).getParent().getParent();
        assertEquals(3, pager.getAdapter().getCount());
        TextView title = (TextView) pager.findViewById(R.id.fragment_slide_title_text);
        assertEquals("Nuova versione dell'app", title.getText().toString());

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());

        ((View) title.getParent()).performClick();
        Dialog overview = ShadowDialog.getLatestDialog();
        assertTrue(overview.isShowing());
        assertEquals("Nuova versione dell'app", ((TextView) overview.findViewById(R.id.slide_overview_slide_title_text)).getText().toString());
        String text = ((TextView) overview.findViewById(R.id.slide_overview_slide_content_text)).getText().toString();
        assertTrue(text, text.contains("ricerca nel menu"));
    }

    private static <T> T get(BackendServer server, String path, Class<T> type) throws Exception {
        try (Reader in = new InputStreamReader(new URL(server.baseUrl() + path).openStream(), "UTF-8")) {
            return new Gson().fromJson(in, type);
        }
    }
}
