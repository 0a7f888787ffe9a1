package org.xms.g.maps;

import android.location.Location;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XInterface;
import org.xms.g.utils.XObject;

/**
 * Source of the my-location layer, on either platform.
 */
public interface LocationSource extends XInterface {

    interface OnLocationChangedListener extends XInterface {

        void onLocationChanged(Location location);

        default com.google.android.gms.maps.LocationSource.OnLocationChangedListener getGInstanceOnLocationChangedListener() {
            return LocationChangedListenerHelper.$default$getGInstanceOnLocationChangedListener(this);
        }

        default com.huawei.hms.maps.LocationSource.OnLocationChangedListener getHInstanceOnLocationChangedListener() {
            return LocationChangedListenerHelper.$default$getHInstanceOnLocationChangedListener(this);
        }

        class XImpl extends XObject implements OnLocationChangedListener {

            public XImpl(com.google.android.gms.maps.LocationSource.OnLocationChangedListener gInstance, com.huawei.hms.maps.LocationSource.OnLocationChangedListener hInstance) {
                super(gInstance, hInstance);
            }

            public void onLocationChanged(Location location) {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.LocationSource.OnLocationChangedListener) getHInstance()).onLocationChanged(location);
                } else {
                    ((com.google.android.gms.maps.LocationSource.OnLocationChangedListener) getGInstance()).onLocationChanged(location);
                }
            }
        }
    }
}
