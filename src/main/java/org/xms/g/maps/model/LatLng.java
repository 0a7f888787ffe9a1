package org.xms.g.maps.model;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XObject;

/**
 * A latitude/longitude pair held by the platform's own LatLng.
 */
public class LatLng extends XObject {

    public LatLng(com.google.android.gms.maps.model.LatLng gInstance, com.huawei.hms.maps.model.LatLng hInstance) {
        super(gInstance, hInstance);
    }

    public LatLng(double latitude, double longitude) {
        super(null, null);
        if (GlobalEnvSetting.isHms()) {
            setHInstance(new com.huawei.hms.maps.model.LatLng(latitude, longitude));
        } else {
            setGInstance(new com.google.android.gms.maps.model.LatLng(latitude, longitude));
        }
    }

    public double getLatitude() {
        if (GlobalEnvSetting.isHms()) {
            return ((com.huawei.hms.maps.model.LatLng) getHInstance()).latitude;
        }
        return ((com.google.android.gms.maps.model.LatLng) getGInstance()).latitude;
    }

    public double getLongitude() {
        if (GlobalEnvSetting.isHms()) {
            return ((com.huawei.hms.maps.model.LatLng) getHInstance()).longitude;
        }
        return ((com.google.android.gms.maps.model.LatLng) getGInstance()).longitude;
    }

    public static LatLng dynamicCast(Object obj) {
        if (obj instanceof com.google.android.gms.maps.model.LatLng) {
            return new LatLng((com.google.android.gms.maps.model.LatLng) obj, null);
        }
        if (obj instanceof com.huawei.hms.maps.model.LatLng) {
            return new LatLng(null, (com.huawei.hms.maps.model.LatLng) obj);
        }
        return (LatLng) obj;
    }
}
