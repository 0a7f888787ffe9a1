/*
 * Converts between the bridged marker-click listener and the GMS and HMS marker-click listeners.
 * isInstance and asOnMarkerClickListener classify or wrap an arbitrary object as the bridge type.
 * The $default$ methods give the platform listener: either the instance an XGettable holds, or a
 * forwarder that converts the platform Marker with Marker.dynamicCast and returns the bridge
 * listener's boolean unchanged.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;

import org.xms.g.maps.model.Marker;
import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XInterface;

/**
 * Bridges ExtensionMap.OnMarkerClickListener to the GMS and HMS marker click listeners.
 **/
public final class MarkerClickListenerUtil {

    /**
     * False for null or any non-XInterface. An XGettable is judged only by the instance of the
     * platform that GlobalEnvSetting.isHms() selects.
     */
    public static boolean isInstance(Object obj) {
        if (!(obj instanceof  XInterface)) {
            return false;
        }

        if (obj instanceof XGettable) {
            if (GlobalEnvSetting.isHms()) {
                return ((XGettable) obj).getHInstance() instanceof HuaweiMap.OnMarkerClickListener;
            } else {
                return ((XGettable) obj).getGInstance() instanceof GoogleMap.OnMarkerClickListener;
            }
        } else {
            return obj instanceof ExtensionMap.OnMarkerClickListener;
        }
    }

    public static ExtensionMap.OnMarkerClickListener asOnMarkerClickListener(Object obj) {
        // Checked first so that a bridge listener that also implements XGettable is returned as
        // is, not wrapped in a fresh XImpl.
        if (obj instanceof  ExtensionMap.OnMarkerClickListener) {
            return (ExtensionMap.OnMarkerClickListener) obj;
        }

        if (obj instanceof XGettable) {
            return new ExtensionMap.OnMarkerClickListener.XImpl((GoogleMap.OnMarkerClickListener) ((XGettable) obj).getGInstance(), (HuaweiMap.OnMarkerClickListener) ((XGettable) obj).getHInstance());
        } else {
            // Null passes this cast and is returned as null; any other object that is not the
            // listener throws ClassCastException.
            return (ExtensionMap.OnMarkerClickListener)obj;
        }
    }

    public static GoogleMap.OnMarkerClickListener $default$getGInstanceOnMarkerClickListener(final ExtensionMap.OnMarkerClickListener _this) {
        if (_this instanceof XGettable) {
            return (GoogleMap.OnMarkerClickListener) ((XGettable) _this).getGInstance();
        }
        return new GoogleMap.OnMarkerClickListener () {
            @Override public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
                return _this.onMarkerClick(Marker.dynamicCast(marker));
    }

        };
    }

    public static HuaweiMap.OnMarkerClickListener $default$getHInstanceOnMarkerClickListener(final ExtensionMap.OnMarkerClickListener _this) {
        if (_this instanceof XGettable) {
            return (HuaweiMap.OnMarkerClickListener) ((XGettable) _this).getHInstance();
        }
        return new HuaweiMap.OnMarkerClickListener () {
            @Override public boolean onMarkerClick(com.huawei.hms.maps.model.Marker marker) {
                return _this.onMarkerClick(Marker.dynamicCast(marker));
    }

        };
    }

}
