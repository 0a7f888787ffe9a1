/*
 * Converts between the bridged OnMapReadyCallback in this package and the GMS and HMS callbacks of
 * the same simple name, so the platform types are written fully qualified. isInstance and
 * asOnMapReadyCallback classify or wrap an arbitrary object. The two $default$ methods return the
 * platform callback, either taken from an XGettable or built as a forwarder.
 */
package org.xms.g.maps;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XInterface;

/**
 * Bridges OnMapReadyCallback to the GMS and HMS map ready callbacks.
 **/
public final class MapReadyCallbackUtil {

    /**
     * Non-XInterface input, null included, gives false. An XGettable passes only if the instance
     * for the platform chosen by GlobalEnvSetting.isHms() is the matching callback type.
     */
    public static boolean isInstance(Object obj) {
        if (!(obj instanceof  XInterface)) {
            return false;
        }

        if (obj instanceof XGettable) {
            if (GlobalEnvSetting.isHms()) {
                return ((XGettable) obj).getHInstance() instanceof com.huawei.hms.maps.OnMapReadyCallback;
            } else {
                return ((XGettable) obj).getGInstance() instanceof com.google.android.gms.maps.OnMapReadyCallback;
            }
        } else {
            return obj instanceof OnMapReadyCallback;
        }
    }

    public static OnMapReadyCallback asOnMapReadyCallback(Object obj) {
        if (obj instanceof  OnMapReadyCallback) {
            return (OnMapReadyCallback) obj;
        }

        // An XGettable that is not already the bridge callback is wrapped in a new XImpl holding
        // both platform callbacks, each cast first.
        if (obj instanceof XGettable) {
            return new OnMapReadyCallback.XImpl((com.google.android.gms.maps.OnMapReadyCallback) ((XGettable) obj).getGInstance(), (com.huawei.hms.maps.OnMapReadyCallback) ((XGettable) obj).getHInstance());
        } else {
            return (OnMapReadyCallback)obj;
        }
    }

    public static com.google.android.gms.maps.OnMapReadyCallback $default$getGInstanceOnMapReadyCallback(final OnMapReadyCallback _this) {
        if (_this instanceof XGettable) {
            return (com.google.android.gms.maps.OnMapReadyCallback) ((XGettable) _this).getGInstance();
        }
        // Without a stored GMS callback, a new forwarder is built on each call, so repeated calls
        // return distinct objects.
        return new com.google.android.gms.maps.OnMapReadyCallback () {
            @Override public void onMapReady(com.google.android.gms.maps.GoogleMap map) {
                // ExtensionMap is the bridged map type in this package, not the GMS class, and wraps
                // the GMS map before delegation.
                _this.onMapReady(ExtensionMap.dynamicCast(map));
    }

        };
    }

    public static com.huawei.hms.maps.OnMapReadyCallback $default$getHInstanceOnMapReadyCallback(final OnMapReadyCallback _this) {
        if (_this instanceof XGettable) {
            return (com.huawei.hms.maps.OnMapReadyCallback) ((XGettable) _this).getHInstance();
        }
        return new com.huawei.hms.maps.OnMapReadyCallback () {
            @Override public void onMapReady(com.huawei.hms.maps.HuaweiMap map) {
                // The same bridged ExtensionMap.dynamicCast is used for the HMS map, so both
                // platforms reach onMapReady with one type.
                _this.onMapReady(ExtensionMap.dynamicCast(map));
    }

        };
    }

}
