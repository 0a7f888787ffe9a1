package com.meltalio.ambjriscore.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    static ThemeManager loadTemplate() throws Exception {
        App.application = RuntimeEnvironment.getApplication();
        try (InputStreamReader in = new InputStreamReader(App.getAppContext().getAssets().open("template.json"), "UTF-8")) {
            return ThemeManager.initialize(new Gson().fromJson(in, FunctionDefinition.class));
        }
    }

    @Test
    public void themeLoadsAndAnswersStylesWithDefaultFallback() throws Exception {
        ThemeManager theme = loadTemplate();

        ButtonItem title = ThemeManager.getStyle("label", "title");
        assertEquals("primary", title.getFontColor());
        // unknown and empty subtypes fall back to the element's "default" style
        assertEquals("16", ThemeManager.getStyle("label", "no_such_subtype").getFontSize());
        assertEquals("16", ThemeManager.getStyle("label", null).getFontSize());
        assertNull(ThemeManager.getStyle("no_such_element", "title"));

        assertEquals("#1565C0", theme.getPalette().get("primary"));
        assertEquals("bold", theme.getTypescale().get("title").getFontStyle());
        assertNotNull(theme.getRegularFont());
        assertNotNull(theme.getBoldFont());
        // "main" values are copied into the settings under the names their readers use
        assertEquals("#0D47A1", AppSettings.statusBarColor);
        assertEquals("Mobile App", AppSettings.titleApp);
    }
}
