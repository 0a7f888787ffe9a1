package com.meltalio.ambjriscore.gui.card2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.FormHostActivity;
import com.meltalio.ambjriscore.util.card.reader.CardReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The stand-in's card page: its "mag_read" button opens the reader's dialog, and the card the
 * reader hands back fills the page's card field.
 */
@RunWith(RobolectricTestRunner.class)
public class CardReaderPageTest {

    @Test
    public void theReadButtonOpensTheDialogAndTheCardFillsTheField() throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/backend/pages/lettura_carta.json").toPath()), "UTF-8");
        FormHostActivity activity = Robolectric.buildActivity(FormHostActivity.class).setup().get();
        FormBuilder form = new FormBuilder(activity, FormHostActivity.recordingPresenter(new ArrayList<>()));
        activity.setContentView(form.buildView(new Gson().fromJson(json, ServiceRequest.class), false));

        form.getLabelViews().get("leggi".hashCode()).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        CardReader.swipe("4111111111111111=2512101");
        assertEquals("4111111111111111", ((EditText) form.getViewMap().get("carta".hashCode())).getText().toString());
        assertTrue(hasText(dialog.getWindow().getDecorView(), "Carta letta"));
    }

    private static boolean hasText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
