package org.xms.g.maps;

import org.xms.g.maps.model.VisibleRegion;
import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XObject;

/**
 * Screen/map projection of either platform.
 */
public class Projection extends XObject {

    public Projection(com.google.android.gms.maps.Projection gInstance, com.huawei.hms.maps.Projection hInstance) {
        super(gInstance, hInstance);
    }

    public VisibleRegion getVisibleRegion() {
        if (GlobalEnvSetting.isHms()) {
            return new VisibleRegion(null, ((com.huawei.hms.maps.Projection) getHInstance()).getVisibleRegion());
        }
        return new VisibleRegion(((com.google.android.gms.maps.Projection) getGInstance()).getVisibleRegion(), null);
    }
}
