package com.meltalio.ambjriscore.gui.detail;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.FormHostActivity;
import com.meltalio.ambjriscore.gui.support.ScrollOffsetState;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p.PinManager;
import com.meltalio.ambjriscore.util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class ToggleRowBuilderTest {

    private static final String PAGE = "{\"function_name\":\"conto\",\"function\":{\"function_elements\":{\"fieldsets\":[{\"fieldsrows\":["
            + "{\"row\":[{\"element\":\"textfield\",\"name\":\"dettaglio\",\"label\":\"Note\"}]}]}]}}}";

    @Test
    public void aTapOnTheIconShowsTheReferencedLayout() {
        App.application = RuntimeEnvironment.getApplication();
        FormHostActivity activity = Robolectric.buildActivity(FormHostActivity.class).setup().get();
        PinManager presenter = (PinManager) Proxy.newProxyInstance(PinManager.class.getClassLoader(),
                new Class<?>[]{PinManager.class}, (proxy, method, args) -> null);
        FormBuilder form = new FormBuilder(activity, presenter);
        activity.setContentView(form.buildView(new Gson().fromJson(PAGE, ServiceRequest.class), true));
        FormField field = new Gson().fromJson("{\"element\":\"toogle\",\"field_ref\":\"dettaglio\"}", FormField.class);
        LinearLayout container = new LinearLayout(activity);
        ToggleRowBuilder toggle = new ToggleRowBuilder(form, container, field, activity, new ScrollOffsetState(activity, null));
        toggle.buildView();
        toggle.bindTargetLayout();
        RelativeLayout target = form.getLayout("dettaglio");
        assertEquals(View.GONE, target.getVisibility());

        View icon = ((ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));

        assertEquals(View.VISIBLE, target.getVisibility());
    }
}
