package org.xms.g.maps;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XObject;

/**
 * Map controls of either platform.
 */
public class UiSettings extends XObject {

    public UiSettings(com.google.android.gms.maps.UiSettings gInstance, com.huawei.hms.maps.UiSettings hInstance) {
        super(gInstance, hInstance);
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        if (GlobalEnvSetting.isHms()) {
            ((com.huawei.hms.maps.UiSettings) getHInstance()).setMyLocationButtonEnabled(enabled);
        } else {
            ((com.google.android.gms.maps.UiSettings) getGInstance()).setMyLocationButtonEnabled(enabled);
        }
    }
}
