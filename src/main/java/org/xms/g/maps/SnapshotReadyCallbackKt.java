/*
 * Adapts objects to the map snapshot callback wrapper and reports whether an object can act as
 * one. An XGettable is turned into a wrapper over both its platform callbacks, and the check
 * inspects only the callback of the platform GlobalEnvSetting marks as active.
 */
package org.xms.g.maps;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XInterface;

public final class SnapshotReadyCallbackKt {
  public static ExtensionMap.SnapshotReadyCallback toExtension(Object arg) {
    if (arg instanceof ExtensionMap.SnapshotReadyCallback) {
      return (ExtensionMap.SnapshotReadyCallback) arg;
    }
    if (arg instanceof XGettable) {
      // A null Google or Huawei instance passes its cast unchanged and is stored in the wrapper as
      // null.
      com.google.android.gms.maps.GoogleMap.SnapshotReadyCallback arg0 = (com.google.android.gms.maps.GoogleMap.SnapshotReadyCallback) ((XGettable) arg).getGInstance();
      com.huawei.hms.maps.HuaweiMap.SnapshotReadyCallback arg1 = (com.huawei.hms.maps.HuaweiMap.SnapshotReadyCallback) ((XGettable) arg).getHInstance();
      return new ExtensionMap.SnapshotReadyCallback.XImpl(arg0, arg1);
    } else {
      return ((ExtensionMap.SnapshotReadyCallback) arg);
    }
  }

  
  public static boolean isExtension(Object arg) {
    if (!(arg instanceof XInterface)) {
      return false;
    }
    if (arg instanceof XGettable) {
      if (GlobalEnvSetting.isHms()) {
        return  ((XGettable) arg).getHInstance() instanceof com.huawei.hms.maps.HuaweiMap.SnapshotReadyCallback;
      } else {
        return  ((XGettable) arg).getGInstance() instanceof com.google.android.gms.maps.GoogleMap.SnapshotReadyCallback;
      }
    } else {
      // An XInterface that is not XGettable qualifies only if it directly implements the wrapper
      // callback interface.
      return arg instanceof ExtensionMap.SnapshotReadyCallback;
    }
  }

  
}
