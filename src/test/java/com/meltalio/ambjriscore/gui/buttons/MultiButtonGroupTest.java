package com.meltalio.ambjriscore.gui.buttons;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;
import com.meltalio.ambjriscore.util.App;
import org.robolectric.RuntimeEnvironment;
import java.io.InputStreamReader;
import com.meltalio.ambjriscore.protocol.model.FormField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiButtonGroupTest {

    private static void findTouchable(View v, List<View> out) {
        if (v instanceof LinearLayout && v.hasOnClickListeners() == false && hasTouch(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findTouchable(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static boolean isInside(View v, View ancestor) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) return true;
        }
        return false;
    }

    private static boolean hasTouch(View v) {
        MotionEvent up = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 0, 0, 0);
        return v.dispatchTouchEvent(up);
    }

    @Test
    public void tappingACellSendsItsActionAndStoresItsValue() throws Exception {
        App.application = RuntimeEnvironment.getApplication();
        try (InputStreamReader in = new InputStreamReader(App.getAppContext().getAssets().open("template.json"), "UTF-8")) {
            ThemeManager.initialize(new Gson().fromJson(in, FunctionDefinition.class));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<com.meltalio.ambjriscore.core.model.FormField> configured = new ArrayList<>();
        FormBuilder fb = new FormBuilder() {
            @Override
            public void configure(com.meltalio.ambjriscore.core.model.FormField item) {
                configured.add(item);
            }
        };
        com.meltalio.ambjriscore.core.model.FormField one = new com.meltalio.ambjriscore.core.model.FormField("k", "1", null);
        one.setAction("first_action");
        com.meltalio.ambjriscore.core.model.FormField two = new com.meltalio.ambjriscore.core.model.FormField("k", "2", null);
        two.setAction("second_action");
        FormField field = new FormField();
        field.setDictRows(Arrays.asList(one, two));
        LinearLayout layout = new LinearLayout(activity);
        MultiButtonGroup group = new MultiButtonGroup(new RelativeLayout(activity), layout, field, activity, true, fb, null, false);
        group.buildView();

        List<View> touchable = new ArrayList<>();
        findTouchable(layout, touchable);
        // a parent also reports a touch its cell consumed; the cells are the innermost ones
        List<View> cells = new ArrayList<>();
        for (View v : touchable) {
            boolean hasInner = false;
            for (View o : touchable) {
                if (o != v && o.getParent() != null && isInside(o, v)) hasInner = true;
            }
            if (!hasInner) cells.add(v);
        }
        View cell = cells.get(cells.size() - 1);
        cell.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));

        assertEquals(1, configured.size());
        assertEquals(configured.get(0).getValue(), field.getTextset());
        assertEquals("second_action", configured.get(0).getAction());
    }
}
