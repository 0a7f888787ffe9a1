package com.meltalio.ambjriscore.gui.aroundme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.FormHostActivity;
import com.meltalio.ambjriscore.request.PinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The page engine builds the around-me map for an "aroundme" field, and the async reply of the
 * map's request, handed to the page as InitActivity.onResponse does, puts its places on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class AroundMePageTest {

    private static final String PAGE = "{\"function\":{\"function_elements\":{\"fieldsets\":[{\"fieldsrows\":[{\"row\":["
            + "{\"element\":\"aroundme\",\"name\":\"near\",\"label\":\"Near you\",\"dictRows\":["
            + "{\"key\":\"center\",\"value\":\"45.46|9.19\",\"type_value\":\"gps_default\"}]}]}]}]}}}";

    private static final String REPLY = "{\"function_name\":\"async_response\",\"function\":{\"function_elements\":{\"fieldsets\":[{\"fieldsrows\":[{\"row\":[{\"element\":\"aroundme\",\"dictRows\":["
            + "{\"key\":\"cluster\",\"value\":\"b1\",\"dictRows\":[{\"key\":\"lat|lng\",\"value\":\"45.47|9.18\",\"type_value\":\"gps\"}]},"
            + "{\"key\":\"cluster\",\"value\":\"b2\",\"dictRows\":[{\"key\":\"lat|lng\",\"value\":\"45.07|7.68\",\"type_value\":\"gps\"}]}]}]}]}]}}}";

    @Test
    public void anAroundMeFieldGetsTheMapAndItsReplyGivesTheMarkers() throws Exception {
        AroundMeMapTest.installServicesAndTheme();
        FormHostActivity activity = Robolectric.buildActivity(FormHostActivity.class).setup().get();
        final List<Object[]> sent = new ArrayList<>();
        PinManager presenter = FormHostActivity.recordingPresenter(sent);
        FormBuilder form = new FormBuilder(activity, presenter);
        activity.setContentView(form.buildView(new Gson().fromJson(PAGE, ServiceRequest.class), false));
        ShadowLooper.idleMainLooper();

        MapController controller = form.mapController;
        assertNotNull(controller);
        final List<MarkerOptions> added = new ArrayList<>();
        IGoogleMapDelegate delegate = (IGoogleMapDelegate) AroundMeMapTest.nativeStandIn(IGoogleMapDelegate.class, (name, args) -> {
            if ("addMarker".equals(name)) {
                added.add((MarkerOptions) args[0]);
                return AroundMeMapTest.nativeStandIn(GoogleMap.class.getDeclaredMethod("addMarker", MarkerOptions.class)
                        .getReturnType().getClassLoader().loadClass("com.google.android.gms.internal.maps.zzah"), null);
            }
            return null;
        });
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) AroundMeMapTest.nativeStandIn(ICameraUpdateFactoryDelegate.class, null));
        ((MySupportMapFragmentG) controller.mapFragment).onMapReady(new GoogleMap(delegate));

        // the map asks for its places with an async request; the reply comes back to the page
        assertEquals("async", sent.get(sent.size() - 1)[4]);
        activity.applyDictionaryPage(new Gson().fromJson(REPLY, ServiceRequest.class), 0);

        assertEquals(2, added.size());
    }
}
