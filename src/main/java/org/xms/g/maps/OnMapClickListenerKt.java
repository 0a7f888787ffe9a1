/*
 * Adapts objects to the map-click listener wrapper and tells whether an object can serve as one.
 * toExtension reuses or builds the wrapper from both platform listeners, and isExtension tests
 * only the listener belonging to the platform that GlobalEnvSetting marks active.
 */
package org.xms.g.maps;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XInterface;

public final class OnMapClickListenerKt {
  public static ExtensionMap.OnMapClickListener toExtension(Object arg) {
    // An object that already implements the wrapper interface is returned unchanged, so wrapping
    // is never stacked.
    if (arg instanceof ExtensionMap.OnMapClickListener) {
      return (ExtensionMap.OnMapClickListener) arg;
    }
    if (arg instanceof XGettable) {
      com.google.android.gms.maps.GoogleMap.OnMapClickListener arg0 = (com.google.android.gms.maps.GoogleMap.OnMapClickListener) ((XGettable) arg).getGInstance();
      com.huawei.hms.maps.HuaweiMap.OnMapClickListener arg1 = (com.huawei.hms.maps.HuaweiMap.OnMapClickListener) ((XGettable) arg).getHInstance();
      return new ExtensionMap.OnMapClickListener.XImpl(arg0, arg1);
    } else {
      return ((ExtensionMap.OnMapClickListener) arg);
    }
  }

  
  public static boolean isExtension(Object arg) {
    if (!(arg instanceof XInterface)) {
      return false;
    }
    if (arg instanceof XGettable) {
      // When HMS is active, an XGettable qualifies only through its Huawei instance.
      if (GlobalEnvSetting.isHms()) {
        return  ((XGettable) arg).getHInstance() instanceof com.huawei.hms.maps.HuaweiMap.OnMapClickListener;
      } else {
        return  ((XGettable) arg).getGInstance() instanceof com.google.android.gms.maps.GoogleMap.OnMapClickListener;
      }
    } else {
      return arg instanceof ExtensionMap.OnMapClickListener;
    }
  }

  
}
