/*
 * Adapts objects to and from the bridged camera-move-canceled listener. isInstance and
 * asOnCameraMoveCanceledListener turn an arbitrary object into the bridge type. The two $default$
 * methods go the other way and turn a bridge listener into the GMS or HMS listener. They unwrap
 * XGettable objects and otherwise build a forwarder around the listener.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XInterface;

/**
 * Bridges ExtensionMap.OnCameraMoveCanceledListener to the GMS and HMS listeners.
 **/
public final class CameraMoveCanceledListenerUtil {

    /**
     * Null and non-XInterface objects give false. For an XGettable, only the instance of the
     * platform selected by GlobalEnvSetting.isHms() is tested, so the other instance may be of any
     * type.
     */
    public static boolean isInstance(Object obj) {
        if (!(obj instanceof  XInterface)) {
            return false;
        }

        if (obj instanceof XGettable) {
            if (GlobalEnvSetting.isHms()) {
                return ((XGettable) obj).getHInstance() instanceof HuaweiMap.OnCameraMoveCanceledListener;
            } else {
                return ((XGettable) obj).getGInstance() instanceof GoogleMap.OnCameraMoveCanceledListener;
            }
        } else {
            return obj instanceof ExtensionMap.OnCameraMoveCanceledListener;
        }
    }

    public static ExtensionMap.OnCameraMoveCanceledListener asOnCameraMoveCanceledListener(Object obj) {
        // Tested before XGettable so that an object that already is the bridge listener is
        // returned unchanged instead of being wrapped again.
        if (obj instanceof  ExtensionMap.OnCameraMoveCanceledListener) {
            return (ExtensionMap.OnCameraMoveCanceledListener) obj;
        }

        if (obj instanceof XGettable) {
            return new ExtensionMap.OnCameraMoveCanceledListener.XImpl((GoogleMap.OnCameraMoveCanceledListener) ((XGettable) obj).getGInstance(), (HuaweiMap.OnCameraMoveCanceledListener) ((XGettable) obj).getHInstance());
        } else {
            // A null obj reaches this cast and comes back null; any other object throws
            // ClassCastException.
            return (ExtensionMap.OnCameraMoveCanceledListener)obj;
        }
    }

    public static GoogleMap.OnCameraMoveCanceledListener $default$getGInstanceOnCameraMoveCanceledListener(final ExtensionMap.OnCameraMoveCanceledListener _this) {
        if (_this instanceof XGettable) {
            return (GoogleMap.OnCameraMoveCanceledListener) ((XGettable) _this).getGInstance();
        }
        // Each call makes a new forwarder, so repeated calls for one listener return distinct
        // objects.
        return new GoogleMap.OnCameraMoveCanceledListener () {
            @Override public void onCameraMoveCanceled() {
                _this.onCameraMoveCanceled();
    }

        };
    }

    public static HuaweiMap.OnCameraMoveCanceledListener $default$getHInstanceOnCameraMoveCanceledListener(final ExtensionMap.OnCameraMoveCanceledListener _this) {
        if (_this instanceof XGettable) {
            return (HuaweiMap.OnCameraMoveCanceledListener) ((XGettable) _this).getHInstance();
        }
        return new HuaweiMap.OnCameraMoveCanceledListener () {
            @Override public void onCameraMoveCanceled() {
                _this.onCameraMoveCanceled();
    }

        };
    }

}
