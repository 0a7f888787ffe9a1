/*
 * Converts objects into the my-location-click listener wrapper and checks whether one qualifies.
 * Conversion keeps existing wrappers, wraps the Google and Huawei instances of an XGettable
 * together, and otherwise casts, while the check depends on the platform chosen by
 * GlobalEnvSetting.
 */
package org.xms.g.maps;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XInterface;

public final class OnMyLocationClickListenerKt {
  public static ExtensionMap.OnMyLocationClickListener toExtension(Object arg) {
    if (arg instanceof ExtensionMap.OnMyLocationClickListener) {
      return (ExtensionMap.OnMyLocationClickListener) arg;
    }
    if (arg instanceof XGettable) {
      com.google.android.gms.maps.GoogleMap.OnMyLocationClickListener arg0 = (com.google.android.gms.maps.GoogleMap.OnMyLocationClickListener) ((XGettable) arg).getGInstance();
      com.huawei.hms.maps.HuaweiMap.OnMyLocationClickListener arg1 = (com.huawei.hms.maps.HuaweiMap.OnMyLocationClickListener) ((XGettable) arg).getHInstance();
      // The wrapper is built from both casts even though only one platform runs, so both getters
      // must return listeners of the right type or null.
      return new ExtensionMap.OnMyLocationClickListener.XImpl(arg0, arg1);
    } else {
      return ((ExtensionMap.OnMyLocationClickListener) arg);
    }
  }

  
  public static boolean isExtension(Object arg) {
    if (!(arg instanceof XInterface)) {
      return false;
    }
    if (arg instanceof XGettable) {
      // The result depends solely on the active platform's instance; a Google-only listener
      // reports false under HMS.
      if (GlobalEnvSetting.isHms()) {
        return  ((XGettable) arg).getHInstance() instanceof com.huawei.hms.maps.HuaweiMap.OnMyLocationClickListener;
      } else {
        return  ((XGettable) arg).getGInstance() instanceof com.google.android.gms.maps.GoogleMap.OnMyLocationClickListener;
      }
    } else {
      return arg instanceof ExtensionMap.OnMyLocationClickListener;
    }
  }

  
}
