package org.xms.g.maps.model;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XObject;

/**
 * The part of the map on screen.
 */
public class VisibleRegion extends XObject {

    public VisibleRegion(com.google.android.gms.maps.model.VisibleRegion gInstance, com.huawei.hms.maps.model.VisibleRegion hInstance) {
        super(gInstance, hInstance);
    }

    public LatLngBounds getLatLngBounds() {
        if (GlobalEnvSetting.isHms()) {
            return new LatLngBounds(null, ((com.huawei.hms.maps.model.VisibleRegion) getHInstance()).latLngBounds);
        }
        return new LatLngBounds(((com.google.android.gms.maps.model.VisibleRegion) getGInstance()).latLngBounds, null);
    }
}
