/*
 * Converts between the bridged polygon-click listener and the GMS and HMS polygon-click listeners.
 * isInstance and asOnPolygonClickListener classify or wrap an arbitrary object as the bridge type.
 * The $default$ methods return the platform listener, either unwrapping an XGettable or building a
 * forwarder that passes the platform Polygon through Polygon.dynamicCast.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;

import org.xms.g.maps.model.Polygon;
import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XInterface;

/**
 * Bridges ExtensionMap.OnPolygonClickListener to the GMS and HMS polygon click listeners.
 **/
public final class PolygonClickListenerUtil {

    /**
     * Null and non-XInterface objects give false. For an XGettable, only the instance of the
     * platform chosen by GlobalEnvSetting.isHms() is checked.
     */
    public static boolean isInstance(Object obj) {
        if (!(obj instanceof  XInterface)) {
            return false;
        }

        if (obj instanceof XGettable) {
            if (GlobalEnvSetting.isHms()) {
                return ((XGettable) obj).getHInstance() instanceof HuaweiMap.OnPolygonClickListener;
            } else {
                return ((XGettable) obj).getGInstance() instanceof GoogleMap.OnPolygonClickListener;
            }
        } else {
            return obj instanceof ExtensionMap.OnPolygonClickListener;
        }
    }

    public static ExtensionMap.OnPolygonClickListener asOnPolygonClickListener(Object obj) {
        // Comes before the XGettable branch so that an object that is already the bridge listener
        // is returned unchanged.
        if (obj instanceof  ExtensionMap.OnPolygonClickListener) {
            return (ExtensionMap.OnPolygonClickListener) obj;
        }

        if (obj instanceof XGettable) {
            return new ExtensionMap.OnPolygonClickListener.XImpl((GoogleMap.OnPolygonClickListener) ((XGettable) obj).getGInstance(), (HuaweiMap.OnPolygonClickListener) ((XGettable) obj).getHInstance());
        } else {
            return (ExtensionMap.OnPolygonClickListener)obj;
        }
    }

    public static GoogleMap.OnPolygonClickListener $default$getGInstanceOnPolygonClickListener(final ExtensionMap.OnPolygonClickListener _this) {
        if (_this instanceof XGettable) {
            return (GoogleMap.OnPolygonClickListener) ((XGettable) _this).getGInstance();
        }
        // Each call builds a new forwarder, so repeated calls for one listener return distinct
        // objects.
        return new GoogleMap.OnPolygonClickListener () {
            @Override public void onPolygonClick(com.google.android.gms.maps.model.Polygon polygon) {
                _this.onPolygonClick(Polygon.dynamicCast(polygon));
    }

        };
    }

    public static HuaweiMap.OnPolygonClickListener $default$getHInstanceOnPolygonClickListener(final ExtensionMap.OnPolygonClickListener _this) {
        if (_this instanceof XGettable) {
            return (HuaweiMap.OnPolygonClickListener) ((XGettable) _this).getHInstance();
        }
        // The HMS forwarder mirrors the GMS one, so both platforms reach onPolygonClick through
        // Polygon.dynamicCast.
        return new HuaweiMap.OnPolygonClickListener () {
            @Override public void onPolygonClick(com.huawei.hms.maps.model.Polygon polygon) {
                _this.onPolygonClick(Polygon.dynamicCast(polygon));
    }

        };
    }

}
