package org.norvevik.g.maps.model;

import org.norvevik.g.utils.GlobalEnvSetting;
import org.norvevik.g.utils.XObject;

/**
 * A marker placed on the map of either platform.
 */
public class Marker extends XObject {

    public Marker(com.google.android.gms.maps.model.Marker gInstance, com.huawei.hms.maps.model.Marker hInstance) {
        super(gInstance, hInstance);
    }

    public String getId() {
        if (GlobalEnvSetting.isHms()) {
            return ((com.huawei.hms.maps.model.Marker) getHInstance()).getId();
        }
        return ((com.google.android.gms.maps.model.Marker) getGInstance()).getId();
    }

    public static Marker dynamicCast(Object obj) {
        if (obj instanceof com.google.android.gms.maps.model.Marker) {
            return new Marker((com.google.android.gms.maps.model.Marker) obj, null);
        }
        if (obj instanceof com.huawei.hms.maps.model.Marker) {
            return new Marker(null, (com.huawei.hms.maps.model.Marker) obj);
        }
        return (Marker) obj;
    }
}
