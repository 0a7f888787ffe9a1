/*
 * Converts info-window click listeners between the wrapper interface and the Google and Huawei SDK
 * listener types. To reach an SDK type, an XGettable's stored instance is unwrapped, while any
 * other listener is wrapped in an adapter that forwards each click to it.
 * asInfoWindowClickListener maps any object back to the wrapper type, and
 * isInfoWindowClickListener reports whether an object can stand for one on the SDK
 * GlobalEnvSetting.isHms() selects.
 */
package org.xms.g.maps;

public final class InfoWindowClickListenerHelper {
	public static com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener $default$getGInstanceOnInfoWindowClickListener(final org.xms.g.maps.ExtensionMap.OnInfoWindowClickListener p) {
		if (p instanceof org.xms.g.utils.XGettable) {
			return ((com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener) ((org.xms.g.utils.XGettable) p).getGInstance());
		}
		// Adapt the wrapper listener to the Google SDK's listener type
		return (new com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener() {
			// Each call builds a new adapter, so two calls for the same p return two distinct SDK
			// listener objects.
			public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
				// The SDK marker goes through Marker.dynamicCast first, so p receives the result
				// of that call rather than the SDK object itself.
				p.onInfoWindowClick(org.xms.g.maps.model.Marker.dynamicCast(marker));
			}
		});
	}
	
	public static com.huawei.hms.maps.HuaweiMap.OnInfoWindowClickListener $default$getHInstanceOnInfoWindowClickListener(final org.xms.g.maps.ExtensionMap.OnInfoWindowClickListener p) {
		if (p instanceof org.xms.g.utils.XGettable) {
			return ((com.huawei.hms.maps.HuaweiMap.OnInfoWindowClickListener) ((org.xms.g.utils.XGettable) p).getHInstance());
		}
		// Adapt the wrapper listener to the Huawei SDK's listener type
		return (new com.huawei.hms.maps.HuaweiMap.OnInfoWindowClickListener() {
			public void onInfoWindowClick(com.huawei.hms.maps.model.Marker marker) {
				p.onInfoWindowClick(org.xms.g.maps.model.Marker.dynamicCast(marker));
			}
		});
	}
	
	public static org.xms.g.maps.ExtensionMap.OnInfoWindowClickListener asInfoWindowClickListener(java.lang.Object p) {
		if (p instanceof org.xms.g.maps.ExtensionMap.OnInfoWindowClickListener) {
			return (org.xms.g.maps.ExtensionMap.OnInfoWindowClickListener) p;
		} else if (p instanceof org.xms.g.utils.XGettable) {
			// Both the Google and the Huawei instance are cast before XImpl is built, so an
			// XGettable holding a wrong type on either side throws ClassCastException.
			return (new org.xms.g.maps.ExtensionMap.OnInfoWindowClickListener.XImpl((com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener) ((org.xms.g.utils.XGettable) p).getGInstance(), (com.huawei.hms.maps.HuaweiMap.OnInfoWindowClickListener) ((org.xms.g.utils.XGettable) p).getHInstance()));
		}
		// Reached only when p is neither a wrapper listener nor an XGettable: null is returned as
		// null, anything else throws ClassCastException.
		return ((org.xms.g.maps.ExtensionMap.OnInfoWindowClickListener) p);
	}
	
	public static boolean isInfoWindowClickListener(java.lang.Object p) {
		// Null and objects outside XInterface give false before any SDK instance is looked at.
		if (!(p instanceof org.xms.g.utils.XInterface)) {
			return false;
		} else if (p instanceof org.xms.g.utils.XGettable) {
			return (org.xms.g.utils.GlobalEnvSetting.isHms() ? ((org.xms.g.utils.XGettable) p).getHInstance() instanceof com.huawei.hms.maps.HuaweiMap.OnInfoWindowClickListener : ((org.xms.g.utils.XGettable) p).getGInstance() instanceof com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener);
		}
		return p instanceof org.xms.g.maps.ExtensionMap.OnInfoWindowClickListener;
	}
}
