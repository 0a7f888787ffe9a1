/*
 * Converts between the bridged map long-click listener and its GMS and HMS counterparts.
 * isInstance and asOnMapLongClickListener classify or wrap an arbitrary object as the bridge type.
 * The $default$ methods supply the platform listener: either the one an XGettable already holds,
 * or an anonymous forwarder whose callback converts the platform LatLng before delegating.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;

import org.xms.g.maps.model.LatLng;
import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XInterface;

/**
 * Bridges ExtensionMap.OnMapLongClickListener to the GMS and HMS map long click listeners.
 **/
public final class MapLongClickListenerUtil {

    /**
     * A non-XGettable XInterface gives true only when it implements the bridge interface itself.
     * An XGettable is judged by its GMS or HMS instance, whichever GlobalEnvSetting.isHms()
     * selects.
     */
    public static boolean isInstance(Object obj) {
        if (!(obj instanceof  XInterface)) {
            return false;
        }

        if (obj instanceof XGettable) {
            if (GlobalEnvSetting.isHms()) {
                return ((XGettable) obj).getHInstance() instanceof HuaweiMap.OnMapLongClickListener;
            } else {
                return ((XGettable) obj).getGInstance() instanceof GoogleMap.OnMapLongClickListener;
            }
        } else {
            return obj instanceof ExtensionMap.OnMapLongClickListener;
        }
    }

    public static ExtensionMap.OnMapLongClickListener asOnMapLongClickListener(Object obj) {
        if (obj instanceof  ExtensionMap.OnMapLongClickListener) {
            return (ExtensionMap.OnMapLongClickListener) obj;
        }

        if (obj instanceof XGettable) {
            // Both held instances are cast before XImpl is built. A held instance of the wrong
            // listener type throws ClassCastException here even if its platform is not in use; a
            // null one passes the cast.
            return new ExtensionMap.OnMapLongClickListener.XImpl((GoogleMap.OnMapLongClickListener) ((XGettable) obj).getGInstance(), (HuaweiMap.OnMapLongClickListener) ((XGettable) obj).getHInstance());
        } else {
            return (ExtensionMap.OnMapLongClickListener)obj;
        }
    }

    public static GoogleMap.OnMapLongClickListener $default$getGInstanceOnMapLongClickListener(final ExtensionMap.OnMapLongClickListener _this) {
        if (_this instanceof XGettable) {
            return (GoogleMap.OnMapLongClickListener) ((XGettable) _this).getGInstance();
        }
        return new GoogleMap.OnMapLongClickListener () {
            @Override public void onMapLongClick(com.google.android.gms.maps.model.LatLng latLng) {
                // Both forwarders pass the platform point through the same LatLng.dynamicCast
                // before calling the bridge listener.
                _this.onMapLongClick(LatLng.dynamicCast(latLng));
    }

        };
    }

    public static HuaweiMap.OnMapLongClickListener $default$getHInstanceOnMapLongClickListener(final ExtensionMap.OnMapLongClickListener _this) {
        if (_this instanceof XGettable) {
            return (HuaweiMap.OnMapLongClickListener) ((XGettable) _this).getHInstance();
        }
        return new HuaweiMap.OnMapLongClickListener () {
            @Override public void onMapLongClick(com.huawei.hms.maps.model.LatLng latLng) {
                _this.onMapLongClick(LatLng.dynamicCast(latLng));
    }

        };
    }

}
