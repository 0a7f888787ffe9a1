/*
 * Converts between the bridged my-location-button listener and the GMS and HMS listeners.
 * isInstance and asOnMyLocationButtonClickListener classify or wrap an arbitrary object as the
 * bridge type. The $default$ methods yield the platform listener: the instance held by an
 * XGettable, or a forwarder whose callback takes no argument and returns the bridge listener's
 * boolean as is.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XInterface;

/**
 * Bridges ExtensionMap.OnMyLocationButtonClickListener to the GMS and HMS listeners.
 **/
public final class MyLocationButtonClickListenerUtil {

    /**
     * Rejects null and non-XInterface objects. An XGettable counts only when the instance for the
     * platform picked by GlobalEnvSetting.isHms() is this listener type.
     */
    public static boolean isInstance(Object obj) {
        if (!(obj instanceof  XInterface)) {
            return false;
        }

        if (obj instanceof XGettable) {
            if (GlobalEnvSetting.isHms()) {
                return ((XGettable) obj).getHInstance() instanceof HuaweiMap.OnMyLocationButtonClickListener;
            } else {
                return ((XGettable) obj).getGInstance() instanceof GoogleMap.OnMyLocationButtonClickListener;
            }
        } else {
            return obj instanceof ExtensionMap.OnMyLocationButtonClickListener;
        }
    }

    public static ExtensionMap.OnMyLocationButtonClickListener asOnMyLocationButtonClickListener(Object obj) {
        // Done before the XGettable test so that an existing bridge listener is never wrapped a
        // second time.
        if (obj instanceof  ExtensionMap.OnMyLocationButtonClickListener) {
            return (ExtensionMap.OnMyLocationButtonClickListener) obj;
        }

        if (obj instanceof XGettable) {
            return new ExtensionMap.OnMyLocationButtonClickListener.XImpl((GoogleMap.OnMyLocationButtonClickListener) ((XGettable) obj).getGInstance(), (HuaweiMap.OnMyLocationButtonClickListener) ((XGettable) obj).getHInstance());
        } else {
            return (ExtensionMap.OnMyLocationButtonClickListener)obj;
        }
    }

    public static GoogleMap.OnMyLocationButtonClickListener $default$getGInstanceOnMyLocationButtonClickListener(final ExtensionMap.OnMyLocationButtonClickListener _this) {
        if (_this instanceof XGettable) {
            return (GoogleMap.OnMyLocationButtonClickListener) ((XGettable) _this).getGInstance();
        }
        // Built anew on each call, so two calls for one listener give distinct GMS objects.
        return new GoogleMap.OnMyLocationButtonClickListener () {
            @Override public boolean onMyLocationButtonClick() {
                return _this.onMyLocationButtonClick();
    }

        };
    }

    public static HuaweiMap.OnMyLocationButtonClickListener $default$getHInstanceOnMyLocationButtonClickListener(final ExtensionMap.OnMyLocationButtonClickListener _this) {
        if (_this instanceof XGettable) {
            return (HuaweiMap.OnMyLocationButtonClickListener) ((XGettable) _this).getHInstance();
        }
        // Forwards the same way on HMS; the boolean result goes back to the map unchanged.
        return new HuaweiMap.OnMyLocationButtonClickListener () {
            @Override public boolean onMyLocationButtonClick() {
                return _this.onMyLocationButtonClick();
    }

        };
    }

}
