/*
 * Converts between the bridged POI-click listener and the GMS and HMS POI-click listeners.
 * isInstance and asOnPoiClickListener classify or wrap an arbitrary object as the bridge type. The
 * $default$ methods give the platform listener: either what an XGettable holds, or a forwarder
 * that converts the platform PointOfInterest with PointOfInterest.dynamicCast before delegating.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;

import org.xms.g.maps.model.PointOfInterest;
import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XInterface;

/**
 * Bridges ExtensionMap.OnPoiClickListener to the GMS and HMS POI click listeners.
 **/
public final class PoiClickListenerUtil {

    /**
     * False for null and non-XInterface input. An XGettable is tested through its HMS instance
     * when GlobalEnvSetting.isHms() is true and through its GMS instance otherwise.
     */
    public static boolean isInstance(Object obj) {
        if (!(obj instanceof  XInterface)) {
            return false;
        }

        if (obj instanceof XGettable) {
            if (GlobalEnvSetting.isHms()) {
                return ((XGettable) obj).getHInstance() instanceof HuaweiMap.OnPoiClickListener;
            } else {
                return ((XGettable) obj).getGInstance() instanceof GoogleMap.OnPoiClickListener;
            }
        } else {
            return obj instanceof ExtensionMap.OnPoiClickListener;
        }
    }

    public static ExtensionMap.OnPoiClickListener asOnPoiClickListener(Object obj) {
        if (obj instanceof  ExtensionMap.OnPoiClickListener) {
            return (ExtensionMap.OnPoiClickListener) obj;
        }

        if (obj instanceof XGettable) {
            // Both platform instances are cast before XImpl is built, so a wrong type on either
            // side throws ClassCastException; null instances pass.
            return new ExtensionMap.OnPoiClickListener.XImpl((GoogleMap.OnPoiClickListener) ((XGettable) obj).getGInstance(), (HuaweiMap.OnPoiClickListener) ((XGettable) obj).getHInstance());
        } else {
            // Null comes back as null here; other objects that are not the listener throw
            // ClassCastException.
            return (ExtensionMap.OnPoiClickListener)obj;
        }
    }

    public static GoogleMap.OnPoiClickListener $default$getGInstanceOnPoiClickListener(final ExtensionMap.OnPoiClickListener _this) {
        if (_this instanceof XGettable) {
            return (GoogleMap.OnPoiClickListener) ((XGettable) _this).getGInstance();
        }
        return new GoogleMap.OnPoiClickListener () {
            @Override public void onPoiClick(com.google.android.gms.maps.model.PointOfInterest poi) {
                _this.onPoiClick(PointOfInterest.dynamicCast(poi));
    }

        };
    }

    public static HuaweiMap.OnPoiClickListener $default$getHInstanceOnPoiClickListener(final ExtensionMap.OnPoiClickListener _this) {
        if (_this instanceof XGettable) {
            return (HuaweiMap.OnPoiClickListener) ((XGettable) _this).getHInstance();
        }
        return new HuaweiMap.OnPoiClickListener () {
            @Override public void onPoiClick(com.huawei.hms.maps.model.PointOfInterest poi) {
                _this.onPoiClick(PointOfInterest.dynamicCast(poi));
    }

        };
    }

}
