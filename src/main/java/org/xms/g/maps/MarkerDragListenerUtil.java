/*
 * Converts between the bridged marker-drag listener and the GMS and HMS marker-drag listeners.
 * isInstance and asOnMarkerDragListener classify or wrap an arbitrary object as the bridge type,
 * and the two $default$ methods return the platform listener. An XGettable gives back the instance
 * it holds. Any other bridge listener gets an anonymous forwarder that implements all three drag
 * callbacks, converting each platform Marker with Marker.dynamicCast.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;

import org.xms.g.maps.model.Marker;
import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XInterface;

/**
 * Bridges ExtensionMap.OnMarkerDragListener to the GMS and HMS marker drag listeners.
 **/
public final class MarkerDragListenerUtil {

    /**
     * Null and non-XInterface input give false. For an XGettable, GlobalEnvSetting.isHms() decides
     * whether the HMS or the GMS instance is tested.
     */
    public static boolean isInstance(Object obj) {
        if (!(obj instanceof  XInterface)) {
            return false;
        }

        if (obj instanceof XGettable) {
            if (GlobalEnvSetting.isHms()) {
                return ((XGettable) obj).getHInstance() instanceof HuaweiMap.OnMarkerDragListener;
            } else {
                return ((XGettable) obj).getGInstance() instanceof GoogleMap.OnMarkerDragListener;
            }
        } else {
            return obj instanceof ExtensionMap.OnMarkerDragListener;
        }
    }

    public static ExtensionMap.OnMarkerDragListener asOnMarkerDragListener(Object obj) {
        if (obj instanceof  ExtensionMap.OnMarkerDragListener) {
            return (ExtensionMap.OnMarkerDragListener) obj;
        }

        if (obj instanceof XGettable) {
            // Both held instances are cast before XImpl is built, so a wrong type on either side
            // throws ClassCastException whichever platform is active. Null instances pass the
            // casts.
            return new ExtensionMap.OnMarkerDragListener.XImpl((GoogleMap.OnMarkerDragListener) ((XGettable) obj).getGInstance(), (HuaweiMap.OnMarkerDragListener) ((XGettable) obj).getHInstance());
        } else {
            return (ExtensionMap.OnMarkerDragListener)obj;
        }
    }

    public static GoogleMap.OnMarkerDragListener $default$getGInstanceOnMarkerDragListener(final ExtensionMap.OnMarkerDragListener _this) {
        if (_this instanceof XGettable) {
            return (GoogleMap.OnMarkerDragListener) ((XGettable) _this).getGInstance();
        }
        // A new forwarder is made on each call. Start, drag and end are each routed to the method
        // of the same name on the bridge listener, with no state kept between them.
        return new GoogleMap.OnMarkerDragListener () {
            @Override public void onMarkerDrag(com.google.android.gms.maps.model.Marker marker) {
                _this.onMarkerDrag(Marker.dynamicCast(marker));
    }

            @Override public void onMarkerDragStart(com.google.android.gms.maps.model.Marker marker) {
                _this.onMarkerDragStart(Marker.dynamicCast(marker));
    }

            @Override public void onMarkerDragEnd(com.google.android.gms.maps.model.Marker marker) {
                _this.onMarkerDragEnd(Marker.dynamicCast(marker));
    }

        };
    }

    public static HuaweiMap.OnMarkerDragListener $default$getHInstanceOnMarkerDragListener(final ExtensionMap.OnMarkerDragListener _this) {
        if (_this instanceof XGettable) {
            return (HuaweiMap.OnMarkerDragListener) ((XGettable) _this).getHInstance();
        }
        return new HuaweiMap.OnMarkerDragListener () {
            @Override public void onMarkerDrag(com.huawei.hms.maps.model.Marker marker) {
                _this.onMarkerDrag(Marker.dynamicCast(marker));
    }

            @Override public void onMarkerDragStart(com.huawei.hms.maps.model.Marker marker) {
                _this.onMarkerDragStart(Marker.dynamicCast(marker));
    }

            @Override public void onMarkerDragEnd(com.huawei.hms.maps.model.Marker marker) {
                _this.onMarkerDragEnd(Marker.dynamicCast(marker));
    }

        };
    }

}
