/*
 * Converts objects to the circle-click listener wrapper and checks whether one fits that role. An
 * existing wrapper is returned as is, an XGettable yields a new wrapper over its two platform
 * instances, and the check follows the active platform reported by GlobalEnvSetting.
 */
package org.xms.g.maps;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XInterface;

public final class OnCircleClickListenerKt {
  public static ExtensionMap.OnCircleClickListener toExtension(Object arg) {
    if (arg instanceof ExtensionMap.OnCircleClickListener) {
      return (ExtensionMap.OnCircleClickListener) arg;
    }
    if (arg instanceof XGettable) {
      com.google.android.gms.maps.GoogleMap.OnCircleClickListener arg0 = (com.google.android.gms.maps.GoogleMap.OnCircleClickListener) ((XGettable) arg).getGInstance();
      com.huawei.hms.maps.HuaweiMap.OnCircleClickListener arg1 = (com.huawei.hms.maps.HuaweiMap.OnCircleClickListener) ((XGettable) arg).getHInstance();
      return new ExtensionMap.OnCircleClickListener.XImpl(arg0, arg1);
    } else {
      return ((ExtensionMap.OnCircleClickListener) arg);
    }
  }

  
  public static boolean isExtension(Object arg) {
    // Null also fails this instanceof, so it yields false before any instance is read.
    if (!(arg instanceof XInterface)) {
      return false;
    }
    if (arg instanceof XGettable) {
      // Only the instance for the active platform is inspected; the other may be of any type, or
      // null, without changing the result.
      if (GlobalEnvSetting.isHms()) {
        return  ((XGettable) arg).getHInstance() instanceof com.huawei.hms.maps.HuaweiMap.OnCircleClickListener;
      } else {
        return  ((XGettable) arg).getGInstance() instanceof com.google.android.gms.maps.GoogleMap.OnCircleClickListener;
      }
    } else {
      return arg instanceof ExtensionMap.OnCircleClickListener;
    }
  }

  
}
