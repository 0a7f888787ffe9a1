/*
 * Turns an arbitrary object into the map info-window adapter wrapper type, and tests whether an
 * object can act as one. toExtension passes an existing wrapper through or builds one from both
 * platform instances, while isExtension decides by the platform GlobalEnvSetting reports as
 * active.
 */
package org.xms.g.maps;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XInterface;

public final class InfoWindowAdapterKt {
  public static ExtensionMap.InfoWindowAdapter toExtension(Object arg) {
    if (arg instanceof ExtensionMap.InfoWindowAdapter) {
      return (ExtensionMap.InfoWindowAdapter) arg;
    }
    if (arg instanceof XGettable) {
      // Both platform instances are cast and wrapped, whichever platform is active, so a non-null
      // wrapped object of the wrong type throws ClassCastException here.
      com.google.android.gms.maps.GoogleMap.InfoWindowAdapter arg0 = (com.google.android.gms.maps.GoogleMap.InfoWindowAdapter) ((XGettable) arg).getGInstance();
      com.huawei.hms.maps.HuaweiMap.InfoWindowAdapter arg1 = (com.huawei.hms.maps.HuaweiMap.InfoWindowAdapter) ((XGettable) arg).getHInstance();
      return new ExtensionMap.InfoWindowAdapter.XImpl(arg0, arg1);
    } else {
      return ((ExtensionMap.InfoWindowAdapter) arg);
    }
  }

  
  public static boolean isExtension(Object arg) {
    if (!(arg instanceof XInterface)) {
      return false;
    }
    if (arg instanceof XGettable) {
      if (GlobalEnvSetting.isHms()) {
        return  ((XGettable) arg).getHInstance() instanceof com.huawei.hms.maps.HuaweiMap.InfoWindowAdapter;
      } else {
        return  ((XGettable) arg).getGInstance() instanceof com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
      }
    } else {
      return arg instanceof ExtensionMap.InfoWindowAdapter;
    }
  }

  
}
