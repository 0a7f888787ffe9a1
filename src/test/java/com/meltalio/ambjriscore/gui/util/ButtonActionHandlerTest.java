package com.meltalio.ambjriscore.gui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.data.model.ButtonItem;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.FormHostActivity;
import com.meltalio.ambjriscore.scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p.PinManager;
import com.meltalio.ambjriscore.util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ButtonActionHandlerTest {

    @Test
    public void theButtonAsksWithItsLabelAndSendsItsActionOnOk() {
        App.application = RuntimeEnvironment.getApplication();
        FormHostActivity activity = Robolectric.buildActivity(FormHostActivity.class).setup().get();
        final List<Object[]> sent = new ArrayList<>();
        PinManager presenter = FormHostActivity.recordingPresenter(sent);
        FormBuilder form = new FormBuilder(activity, presenter);
        activity.setContentView(form.buildView(new Gson().fromJson(
                "{\"function_name\":\"conti\",\"function\":{\"function_elements\":{\"fieldsets\":[]}}}", ServiceRequest.class), true));
        ButtonItem button = new Gson().fromJson("{\"label\":\"Revoca il bonifico?\",\"action\":\"revoca\",\"method\":\"DELETE\"}", ButtonItem.class);

        new ButtonActionHandler(form, button).execute();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Revoca il bonifico?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(sent.isEmpty());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, sent.size());
        assertEquals("revoca", sent.get(0)[1]);
        assertEquals("DELETE", sent.get(0)[2]);
    }
}
