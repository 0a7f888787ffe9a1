package org.xms.g.maps.model;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XObject;

/**
 * A latitude/longitude rectangle.
 */
public class LatLngBounds extends XObject {

    public LatLngBounds(com.google.android.gms.maps.model.LatLngBounds gInstance, com.huawei.hms.maps.model.LatLngBounds hInstance) {
        super(gInstance, hInstance);
    }

    public LatLng getCenter() {
        if (GlobalEnvSetting.isHms()) {
            return new LatLng(null, ((com.huawei.hms.maps.model.LatLngBounds) getHInstance()).getCenter());
        }
        return new LatLng(((com.google.android.gms.maps.model.LatLngBounds) getGInstance()).getCenter(), null);
    }
}
