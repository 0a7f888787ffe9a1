package com.meltalio.ambjriscore.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.request.PinManager;
import com.meltalio.ambjriscore.util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FormValidationTest {

    private static final String PAGE = "{\"function_name\":\"bonifico\",\"function\":{\"function_elements\":{\"fieldsets\":[{\"fieldsrows\":["
            + "{\"row\":[{\"element\":\"textfield\",\"name\":\"iban\",\"label\":\"IBAN\",\"type\":\"iban_it\",\"mandatory\":\"1\"}]},"
            + "{\"row\":[{\"element\":\"button\",\"name\":\"conferma\",\"label\":\"Conferma\",\"action\":\"bonifico\",\"method\":\"PUT\"}]}]}]}}}";

    @Test
    public void emptyMandatoryFieldAndBadIbanAreRefusedBeforeSending() {
        App.application = RuntimeEnvironment.getApplication();
        FormHostActivity activity = Robolectric.buildActivity(FormHostActivity.class).setup().get();
        final List<Object[]> sent = new ArrayList<>();
        PinManager presenter = FormHostActivity.recordingPresenter(sent);
        FormBuilder form = new FormBuilder(activity, presenter);
        View page = form.buildView(new Gson().fromJson(PAGE, ServiceRequest.class), true);
        activity.setContentView(page);
        EditText iban = (EditText) form.getViewMap().get("iban".hashCode());
        View button = form.getLabelViews().get("conferma".hashCode());

        button.performClick();
        assertTrue(sent.isEmpty());

        iban.setText("IT60X05428111010000001234");
        button.performClick();
        assertTrue(sent.isEmpty());

        iban.setText("IT60X0542811101000000123456");
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, sent.size());
        assertEquals("bonifico", sent.get(0)[1]);
        FormField field = form.getFieldMap().get("iban".hashCode());
        assertEquals("IT60X0542811101000000123456", field.getTextset());
    }
}
