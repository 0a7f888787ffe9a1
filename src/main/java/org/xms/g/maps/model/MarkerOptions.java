package org.xms.g.maps.model;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XObject;

/**
 * Options of a marker to add, built on the active platform's MarkerOptions.
 */
public class MarkerOptions extends XObject {

    public MarkerOptions() {
        super(null, null);
        if (GlobalEnvSetting.isHms()) {
            setHInstance(new com.huawei.hms.maps.model.MarkerOptions());
        } else {
            setGInstance(new com.google.android.gms.maps.model.MarkerOptions());
        }
    }

    public MarkerOptions position(LatLng latLng) {
        if (GlobalEnvSetting.isHms()) {
            ((com.huawei.hms.maps.model.MarkerOptions) getHInstance()).position((com.huawei.hms.maps.model.LatLng) latLng.getHInstance());
        } else {
            ((com.google.android.gms.maps.model.MarkerOptions) getGInstance()).position((com.google.android.gms.maps.model.LatLng) latLng.getGInstance());
        }
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        if (GlobalEnvSetting.isHms()) {
            ((com.huawei.hms.maps.model.MarkerOptions) getHInstance()).icon((com.huawei.hms.maps.model.BitmapDescriptor) descriptor.getHInstance());
        } else {
            ((com.google.android.gms.maps.model.MarkerOptions) getGInstance()).icon((com.google.android.gms.maps.model.BitmapDescriptor) descriptor.getGInstance());
        }
        return this;
    }
}
