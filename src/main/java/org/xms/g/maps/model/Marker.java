package org.xms.g.maps.model;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XObject;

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

    /**
     * Two wrappers are equal when they hold the same platform marker, so a marker wrapped anew for
     * each map event still finds its entry in a map keyed by the marker first added.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Marker)) {
            return false;
        }
        Object mine = GlobalEnvSetting.isHms() ? getHInstance() : getGInstance();
        Object theirs = GlobalEnvSetting.isHms() ? ((Marker) obj).getHInstance() : ((Marker) obj).getGInstance();
        return mine == null ? theirs == null : mine.equals(theirs);
    }

    @Override
    public int hashCode() {
        Object mine = GlobalEnvSetting.isHms() ? getHInstance() : getGInstance();
        return mine == null ? 0 : mine.hashCode();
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
