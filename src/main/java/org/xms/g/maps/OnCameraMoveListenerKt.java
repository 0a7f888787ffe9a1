/*
 * Adapts objects to the camera-move listener wrapper and reports whether an object qualifies as
 * one. Conversion pairs the two platform listeners held by an XGettable, while the check looks
 * only at the listener of the platform selected by GlobalEnvSetting.
 */
package org.xms.g.maps;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XInterface;

public final class OnCameraMoveListenerKt {
  public static ExtensionMap.OnCameraMoveListener toExtension(Object arg) {
    if (arg instanceof ExtensionMap.OnCameraMoveListener) {
      return (ExtensionMap.OnCameraMoveListener) arg;
    }
    if (arg instanceof XGettable) {
      com.google.android.gms.maps.GoogleMap.OnCameraMoveListener arg0 = (com.google.android.gms.maps.GoogleMap.OnCameraMoveListener) ((XGettable) arg).getGInstance();
      com.huawei.hms.maps.HuaweiMap.OnCameraMoveListener arg1 = (com.huawei.hms.maps.HuaweiMap.OnCameraMoveListener) ((XGettable) arg).getHInstance();
      // The new wrapper holds both listeners, so either platform's callbacks can reach the same
      // pair.
      return new ExtensionMap.OnCameraMoveListener.XImpl(arg0, arg1);
    } else {
      // A null argument fails both instanceof tests and comes back as null; any other unrelated
      // object throws ClassCastException.
      return ((ExtensionMap.OnCameraMoveListener) arg);
    }
  }

  
  public static boolean isExtension(Object arg) {
    if (!(arg instanceof XInterface)) {
      return false;
    }
    if (arg instanceof XGettable) {
      if (GlobalEnvSetting.isHms()) {
        return  ((XGettable) arg).getHInstance() instanceof com.huawei.hms.maps.HuaweiMap.OnCameraMoveListener;
      } else {
        return  ((XGettable) arg).getGInstance() instanceof com.google.android.gms.maps.GoogleMap.OnCameraMoveListener;
      }
    } else {
      return arg instanceof ExtensionMap.OnCameraMoveListener;
    }
  }

  
}
