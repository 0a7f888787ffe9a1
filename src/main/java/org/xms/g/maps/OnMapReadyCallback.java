package org.xms.g.maps;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XInterface;
import org.xms.g.utils.XObject;

/**
 * Told when the map of either platform is ready.
 */
public interface OnMapReadyCallback extends XInterface {

    void onMapReady(ExtensionMap map);

    default com.google.android.gms.maps.OnMapReadyCallback getGInstanceOnMapReadyCallback() {
        return MapReadyCallbackUtil.$default$getGInstanceOnMapReadyCallback(this);
    }

    default com.huawei.hms.maps.OnMapReadyCallback getHInstanceOnMapReadyCallback() {
        return MapReadyCallbackUtil.$default$getHInstanceOnMapReadyCallback(this);
    }

    class XImpl extends XObject implements OnMapReadyCallback {

        public XImpl(com.google.android.gms.maps.OnMapReadyCallback gInstance, com.huawei.hms.maps.OnMapReadyCallback hInstance) {
            super(gInstance, hInstance);
        }

        public void onMapReady(ExtensionMap map) {
            if (GlobalEnvSetting.isHms()) {
                ((com.huawei.hms.maps.OnMapReadyCallback) getHInstance()).onMapReady(map == null ? null : (com.huawei.hms.maps.HuaweiMap) map.getHInstance());
            } else {
                ((com.google.android.gms.maps.OnMapReadyCallback) getGInstance()).onMapReady(map == null ? null : (com.google.android.gms.maps.GoogleMap) map.getGInstance());
            }
        }
    }
}
