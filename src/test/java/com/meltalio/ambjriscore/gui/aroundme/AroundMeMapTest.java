package com.meltalio.ambjriscore.gui.aroundme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.FormHostActivity;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.request.PinManager;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;
import com.meltalio.ambjriscore.util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The around-me widget on Google's map: one marker per cluster of the server's reply, and a tap on
 * a marker's info window sends that place's action. The map renderer does not run off a device,
 * so the GoogleMap handed to the fragment talks to a recording stand-in for its native delegate.
 */
@RunWith(RobolectricTestRunner.class)
public class AroundMeMapTest {

    private static final String PLACE = "{\"element\":\"aroundme\",\"label\":\"Near you\",\"dictRows\":["
            + "{\"key\":\"center\",\"value\":\"45.46|9.19\",\"type_value\":\"gps_default\"}]}";

    private static final String REPLY = "{\"function\":{\"function_elements\":{\"fieldsets\":[{\"fieldsrows\":[{\"row\":[{\"element\":\"aroundme\",\"dictRows\":["
            + "{\"key\":\"cluster\",\"value\":\"b1\",\"dictRows\":["
            + "{\"key\":\"lat|lng\",\"value\":\"45.47|9.18\",\"type_value\":\"gps\"},"
            + "{\"key\":\"name\",\"value\":\"Branch Duomo\",\"type_value\":\"popup\"},"
            + "{\"key\":\"\",\"value\":\"branch_detail\",\"type_value\":\"action\",\"method\":\"GET\",\"actionParams\":[\"b1\"]}]},"
            + "{\"key\":\"cluster\",\"value\":\"b2\",\"dictRows\":["
            + "{\"key\":\"lat|lng\",\"value\":\"45.07|7.68\",\"type_value\":\"gps\"}]}]}]}]}]}}}";

    /** Google services present (the map's environment) and the app's theme loaded. */
    static void installServicesAndTheme() throws Exception {
        App.application = RuntimeEnvironment.getApplication();
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        services.applicationInfo = new ApplicationInfo();
        services.applicationInfo.packageName = services.packageName;
        shadowOf(App.application.getPackageManager()).installPackage(services);
        try (InputStreamReader in = new InputStreamReader(App.getAppContext().getAssets().open("template.json"), "UTF-8")) {
            ThemeManager.initialize(new Gson().fromJson(in, FunctionDefinition.class));
        }
    }

    @Test
    public void oneMarkerPerEntryAndATapSendsThePlaceAction() throws Exception {
        installServicesAndTheme();

        FormHostActivity activity = Robolectric.buildActivity(FormHostActivity.class).setup().get();
        final List<Object[]> sent = new ArrayList<>();
        PinManager presenter = FormHostActivity.recordingPresenter(sent);
        FormBuilder form = new FormBuilder(activity, presenter);
        LinearLayout page = new LinearLayout(activity);
        LinearLayout container = new LinearLayout(activity);
        page.addView(container);
        activity.setContentView(page);

        MapController controller = new MapController(container, new Gson().fromJson(PLACE, FormField.class), activity, form, null);
        ShadowLooper.idleMainLooper();
        MySupportMapFragmentG fragment = (MySupportMapFragmentG) controller.mapFragment;

        // the native side of the map: records what the map is told, hands back marker handles
        final List<MarkerOptions> added = new ArrayList<>();
        final List<Object> markers = new ArrayList<>();
        final Object[] infoWindowClick = new Object[1];
        IGoogleMapDelegate delegate = (IGoogleMapDelegate) nativeStandIn(IGoogleMapDelegate.class, (name, args) -> {
            if ("addMarker".equals(name)) {
                added.add((MarkerOptions) args[0]);
                Object handle = nativeStandIn(GoogleMap.class.getDeclaredMethod("addMarker", MarkerOptions.class)
                        .getReturnType().getClassLoader().loadClass("com.google.android.gms.internal.maps.zzah"), null);
                markers.add(handle);
                return handle;
            }
            if ("setOnInfoWindowClickListener".equals(name)) {
                infoWindowClick[0] = args[0];
            }
            return null;
        });
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) nativeStandIn(ICameraUpdateFactoryDelegate.class, null));

        fragment.onMapReady(new GoogleMap(delegate));
        controller.loadResponse(new Gson().fromJson(REPLY, ServiceRequest.class));

        assertEquals(2, added.size());
        assertEquals(45.47, added.get(0).getPosition().latitude, 1e-9);
        assertEquals(9.18, added.get(0).getPosition().longitude, 1e-9);
        assertEquals(7.68, added.get(1).getPosition().longitude, 1e-9);

        sent.clear();
        // the native side reports a tap on the first marker's info window
        for (Class<?> c = infoWindowClick[0].getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> listenerType : c.getInterfaces()) {
                for (Method m : listenerType.getMethods()) {
                    if (m.getParameterTypes().length == 1 && m.getParameterTypes()[0].isInstance(markers.get(0))) {
                        m.invoke(infoWindowClick[0], markers.get(0));
                    }
                }
            }
        }
        ShadowLooper.idleMainLooper();
        assertEquals(1, sent.size());
        assertEquals("branch_detail", sent.get(0)[1]);
        assertEquals("GET", sent.get(0)[2]);
        assertEquals(Arrays.asList("b1"), sent.get(0)[3]);
    }

    interface Call {
        Object on(String name, Object[] args) throws Exception;
    }

    /** A binder-less stand-in for a native map interface: equal only to itself. */
    static Object nativeStandIn(Class<?> type, Call call) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object result = call != null ? call.on(method.getName(), args) : null;
            if (result != null) {
                return result;
            }
            Class<?> r = method.getReturnType();
            if (r == int.class) {
                return System.identityHashCode(proxy);
            }
            if (r == boolean.class) {
                return args != null && args.length == 1 && args[0] == proxy;
            }
            if (r == float.class) {
                return 0f;
            }
            if (r == double.class) {
                return 0d;
            }
            if (r == long.class) {
                return 0L;
            }
            if (r.isInterface() && r != android.os.IBinder.class && !r.getName().startsWith("java.")) {
                return nativeStandIn(r, null);
            }
            return null;
        });
    }
}
