package com.meltalio.ambjriscore.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.gui.personalizza_tagli.SelectorFragment;
import com.meltalio.ambjriscore.util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The page engine builds the two carousels from their elements: a page per dictRow, the centre one
 * first, and the field's value, made of what is picked on every page, goes out with the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarouselPageTest {

    private static final String BUTTON = "{\"row\":[{\"element\":\"button\",\"name\":\"conferma\",\"label\":\"Conferma\",\"action\":\"carosello\"}]}";

    private static final String TAGLI = "{\"function\":{\"function_elements\":{\"fieldsets\":[{\"fieldsrows\":["
            + "{\"row\":[{\"element\":\"widget_personalizza_tagli\",\"name\":\"tagli\",\"label\":\"Tagli\",\"filled_value\":\"1|0|1\",\"dictRows\":["
            + "{\"key\":\"20\",\"value\":\"0|1|2|3\"},{\"key\":\"50\",\"value\":\"0|1|2\"},"
            + "{\"key\":\"100\",\"value\":\"0|1\",\"type_value\":\"prefilled\"}]}]}," + BUTTON + "]}]}}}";

    private static final String RICARICHE = "{\"function\":{\"function_elements\":{\"fieldsets\":[{\"fieldsrows\":["
            + "{\"row\":[{\"element\":\"widget_crossmoney\",\"name\":\"importi\",\"label\":\"Importi\",\"filled_value\":\"10|50|7\",\"dictRows\":["
            + "{\"key\":\"Telefono\",\"value\":\"0|10|20\"},{\"key\":\"Carta\",\"value\":\"0|25|50\"},"
            + "{\"key\":\"Pedaggi\",\"value\":\"0|20|40\"}]}]}," + BUTTON + "]}]}}}";

    @Test
    public void theDenominationsStepThroughTheirCountsAndTheCountsAreSent() {
        List<Object[]> sent = new ArrayList<>();
        ActivityController<FormHostActivity> screen = Robolectric.buildActivity(FormHostActivity.class).setup();
        FormHostActivity activity = screen.get();
        FormBuilder form = show(activity, TAGLI, sent);

        SelectorFragment centre = (SelectorFragment) page(activity, 1);
        assertEquals("50", ((TextView) centre.getView().findViewById(R.id.carousel_title)).getText().toString());
        assertEquals("0", centre.txtNum.getText().toString());
        Button plus = centre.getView().findViewById(R.id.carousel_plus);
        assertTrue("the \"+\" has room for its text: " + plus.getWidth(), plus.getWidth()
                - plus.getTotalPaddingLeft() - plus.getTotalPaddingRight() >= plus.getPaint().measureText("+"));
        plus.performClick();
        plus.performClick();
        plus.performClick();
        assertEquals("2", centre.txtNum.getText().toString());
        assertFalse(page(activity, 2).getView().findViewById(R.id.carousel_plus).isEnabled());

        form.getLabelViews().get("conferma".hashCode()).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, sent.size());
        assertEquals("1|2|1", form.getFieldMap().get("tagli".hashCode()).getTextset());
        // turned, the screen comes back with the pages the system saved
        screen.recreate();
    }

    @Test
    public void theAmountsShowInPickersAndThePickedOnesAreSent() {
        List<Object[]> sent = new ArrayList<>();
        ActivityController<FormHostActivity> screen = Robolectric.buildActivity(FormHostActivity.class).setup();
        FormHostActivity activity = screen.get();
        FormBuilder form = show(activity, RICARICHE, sent);

        NumberPicker centre = page(activity, 1).getView().findViewById(R.id.carousel_picker);
        assertEquals("50", centre.getDisplayedValues()[centre.getValue()]);
        assertEquals(Color.parseColor("#212121"), ((EditText) centre.getChildAt(0)).getCurrentTextColor());
        NumberPicker side = page(activity, 2).getView().findViewById(R.id.carousel_picker);
        assertEquals(Color.parseColor("#9E9E9E"), ((EditText) side.getChildAt(0)).getCurrentTextColor());

        form.getLabelViews().get("conferma".hashCode()).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, sent.size());
        // 7 is no amount of its page: the page's first amount stands
        assertEquals("10|50|0", form.getFieldMap().get("importi".hashCode()).getTextset());
        screen.recreate();
    }

    private static FormBuilder show(FormHostActivity activity, String page, List<Object[]> sent) {
        App.application = RuntimeEnvironment.getApplication();
        FormBuilder form = new FormBuilder(activity, FormHostActivity.recordingPresenter(sent));
        activity.setContentView(form.buildView(new Gson().fromJson(page, ServiceRequest.class), true));
        ShadowLooper.idleMainLooper();
        return form;
    }

    /** The fragment the carousel's pager shows at a position. */
    private static Fragment page(FormHostActivity activity, int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getTag() != null && f.getTag().endsWith(":" + position)) {
                return f;
            }
        }
        throw new AssertionError("no page " + position);
    }
}
