/*
 * Converts info-window close listeners between the wrapper interface and the Google and Huawei SDK
 * listener types. The $default$ methods return an XGettable's stored SDK instance or else a new
 * adapter that forwards each close event to the wrapper listener. asInfoWindowCloseListener goes
 * the other way for any object, and isInfoWindowCloseListener checks an object against the SDK
 * chosen by GlobalEnvSetting.isHms().
 */
package org.xms.g.maps;

public final class InfoWindowCloseListenerHelper {
	public static com.google.android.gms.maps.GoogleMap.OnInfoWindowCloseListener $default$getGInstanceOnInfoWindowCloseListener(final org.xms.g.maps.ExtensionMap.OnInfoWindowCloseListener p) {
		// Unwrapping skips the adapter, so the SDK receives the very object the XGettable holds; a
		// held object of another type makes the cast throw ClassCastException.
		if (p instanceof org.xms.g.utils.XGettable) {
			return ((com.google.android.gms.maps.GoogleMap.OnInfoWindowCloseListener) ((org.xms.g.utils.XGettable) p).getGInstance());
		}
		// Adapt the wrapper listener to the Google SDK's listener type
		return (new com.google.android.gms.maps.GoogleMap.OnInfoWindowCloseListener() {
			public void onInfoWindowClose(com.google.android.gms.maps.model.Marker marker) {
				p.onInfoWindowClose(org.xms.g.maps.model.Marker.dynamicCast(marker));
			}
		});
	}
	
	public static com.huawei.hms.maps.HuaweiMap.OnInfoWindowCloseListener $default$getHInstanceOnInfoWindowCloseListener(final org.xms.g.maps.ExtensionMap.OnInfoWindowCloseListener p) {
		if (p instanceof org.xms.g.utils.XGettable) {
			return ((com.huawei.hms.maps.HuaweiMap.OnInfoWindowCloseListener) ((org.xms.g.utils.XGettable) p).getHInstance());
		}
		// Adapt the wrapper listener to the Huawei SDK's listener type
		return (new com.huawei.hms.maps.HuaweiMap.OnInfoWindowCloseListener() {
			public void onInfoWindowClose(com.huawei.hms.maps.model.Marker marker) {
				// The Huawei marker is handed to Marker.dynamicCast and only its result reaches p;
				// a new adapter is created on every call.
				p.onInfoWindowClose(org.xms.g.maps.model.Marker.dynamicCast(marker));
			}
		});
	}
	
	public static org.xms.g.maps.ExtensionMap.OnInfoWindowCloseListener asInfoWindowCloseListener(java.lang.Object p) {
		if (p instanceof org.xms.g.maps.ExtensionMap.OnInfoWindowCloseListener) {
			return (org.xms.g.maps.ExtensionMap.OnInfoWindowCloseListener) p;
		} else if (p instanceof org.xms.g.utils.XGettable) {
			// XImpl needs both SDK instances, so both casts run even though only one SDK is active
			// at a time.
			return (new org.xms.g.maps.ExtensionMap.OnInfoWindowCloseListener.XImpl((com.google.android.gms.maps.GoogleMap.OnInfoWindowCloseListener) ((org.xms.g.utils.XGettable) p).getGInstance(), (com.huawei.hms.maps.HuaweiMap.OnInfoWindowCloseListener) ((org.xms.g.utils.XGettable) p).getHInstance()));
		}
		// For null this returns null; for any other unmatched object the cast throws
		// ClassCastException.
		return ((org.xms.g.maps.ExtensionMap.OnInfoWindowCloseListener) p);
	}
	
	public static boolean isInfoWindowCloseListener(java.lang.Object p) {
		if (!(p instanceof org.xms.g.utils.XInterface)) {
			return false;
		} else if (p instanceof org.xms.g.utils.XGettable) {
			// An XGettable passes only if its instance for the active SDK is that SDK's close
			// listener; the other instance is not checked.
			return (org.xms.g.utils.GlobalEnvSetting.isHms() ? ((org.xms.g.utils.XGettable) p).getHInstance() instanceof com.huawei.hms.maps.HuaweiMap.OnInfoWindowCloseListener : ((org.xms.g.utils.XGettable) p).getGInstance() instanceof com.google.android.gms.maps.GoogleMap.OnInfoWindowCloseListener);
		}
		return p instanceof org.xms.g.maps.ExtensionMap.OnInfoWindowCloseListener;
	}
}
