package com.meltalio.ambjriscore.gui.action;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.meltalio.ambjriscore.core.model.FormField;
import com.meltalio.ambjriscore.gui.FormBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActionDispatcherTest {

    private View fieldView(FormBuilder fb, String id) {
        View v = new View(RuntimeEnvironment.getApplication());
        fb.getViewCache().put(id.hashCode(), v);
        return v;
    }

    @Test
    public void switchVisibilityClosesAndOpensTheNamedFields() {
        FormBuilder fb = new FormBuilder();
        View a = fieldView(fb, "a");
        View b = fieldView(fb, "b");
        View c = fieldView(fb, "c");

        ActionDispatcher.dispatch("switch_visibility:a||b", null, fb, null, "false");
        assertEquals(View.GONE, a.getVisibility());
        assertEquals(View.GONE, b.getVisibility());
        assertEquals(View.VISIBLE, c.getVisibility());

        ActionDispatcher.dispatch("switch_visibility:a", null, fb, null, "TRUE");
        assertEquals(View.VISIBLE, a.getVisibility());
        assertEquals(View.GONE, b.getVisibility());
    }

    @Test
    public void fieldVisibilityShowsTheFieldsOfTheTappedRow() {
        FormBuilder fb = new FormBuilder();
        View x = fieldView(fb, "x");
        View y = fieldView(fb, "y");
        FormField one = new FormField("k", "1", null);
        one.setActionParams(new ArrayList<>(Arrays.asList("x")));
        FormField two = new FormField("k", "2", null);
        two.setActionParams(new ArrayList<>(Arrays.asList("y")));
        fb.setItems(Arrays.asList(one, two), "1");
        assertEquals(View.VISIBLE, x.getVisibility());
        assertEquals(View.GONE, y.getVisibility());

        ActionDispatcher.dispatch("field_visibility", null, fb, two);
        assertEquals(View.GONE, x.getVisibility());
        assertEquals(View.VISIBLE, y.getVisibility());
    }
}
