package org.xms.g.maps;

import org.xms.g.maps.model.LatLng;
import org.xms.g.utils.GlobalEnvSetting;

/**
 * Makes camera moves through the active platform's factory.
 */
public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        if (GlobalEnvSetting.isHms()) {
            return new CameraUpdate(null, com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom((com.huawei.hms.maps.model.LatLng) latLng.getHInstance(), zoom));
        }
        return new CameraUpdate(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom((com.google.android.gms.maps.model.LatLng) latLng.getGInstance(), zoom), null);
    }
}
