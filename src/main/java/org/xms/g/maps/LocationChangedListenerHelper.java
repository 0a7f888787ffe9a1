/*
 * Converts location-changed listeners between the wrapper LocationSource interface and the Google
 * and Huawei SDK LocationSource listener types. An XGettable yields its stored SDK instance, while
 * any other wrapper listener gets a fresh adapter that forwards each location update to it.
 * asLocationChangedListener maps any object back to the wrapper type, and
 * isLocationChangedListener tests an object against the SDK that GlobalEnvSetting.isHms() selects.
 */
package org.xms.g.maps;

public final class LocationChangedListenerHelper {
	public static com.google.android.gms.maps.LocationSource.OnLocationChangedListener $default$getGInstanceOnLocationChangedListener(final org.xms.g.maps.LocationSource.OnLocationChangedListener p) {
		// The stored Google instance is cast and returned without an adapter; a held object of
		// another type throws ClassCastException here.
		if (p instanceof org.xms.g.utils.XGettable) {
			return ((com.google.android.gms.maps.LocationSource.OnLocationChangedListener) ((org.xms.g.utils.XGettable) p).getGInstance());
		}
		// Adapt the wrapper listener to the Google SDK's listener type
		return (new com.google.android.gms.maps.LocationSource.OnLocationChangedListener() {
			public void onLocationChanged(android.location.Location location) {
				// The android.location.Location is passed on unchanged, since both SDK callbacks
				// and the wrapper take the platform type, so no dynamicCast step is needed.
				p.onLocationChanged(location);
			}
		});
	}
	
	public static com.huawei.hms.maps.LocationSource.OnLocationChangedListener $default$getHInstanceOnLocationChangedListener(final org.xms.g.maps.LocationSource.OnLocationChangedListener p) {
		if (p instanceof org.xms.g.utils.XGettable) {
			return ((com.huawei.hms.maps.LocationSource.OnLocationChangedListener) ((org.xms.g.utils.XGettable) p).getHInstance());
		}
		// Adapt the wrapper listener to the Huawei SDK's listener type
		return (new com.huawei.hms.maps.LocationSource.OnLocationChangedListener() {
			public void onLocationChanged(android.location.Location location) {
				p.onLocationChanged(location);
			}
		});
	}
	
	public static org.xms.g.maps.LocationSource.OnLocationChangedListener asLocationChangedListener(java.lang.Object p) {
		if (p instanceof org.xms.g.maps.LocationSource.OnLocationChangedListener) {
			return (org.xms.g.maps.LocationSource.OnLocationChangedListener) p;
		} else if (p instanceof org.xms.g.utils.XGettable) {
			// Both the Google and the Huawei instance are cast to build XImpl, so a wrong type on
			// either side throws ClassCastException.
			return (new org.xms.g.maps.LocationSource.OnLocationChangedListener.XImpl((com.google.android.gms.maps.LocationSource.OnLocationChangedListener) ((org.xms.g.utils.XGettable) p).getGInstance(), (com.huawei.hms.maps.LocationSource.OnLocationChangedListener) ((org.xms.g.utils.XGettable) p).getHInstance()));
		}
		// Only null gets through this cast, returned as null; any other object reaching here
		// throws ClassCastException.
		return ((org.xms.g.maps.LocationSource.OnLocationChangedListener) p);
	}
	
	public static boolean isLocationChangedListener(java.lang.Object p) {
		// Returns false for null and for any object outside XInterface; an XGettable is judged
		// only by its instance for the active SDK.
		if (!(p instanceof org.xms.g.utils.XInterface)) {
			return false;
		} else if (p instanceof org.xms.g.utils.XGettable) {
			return (org.xms.g.utils.GlobalEnvSetting.isHms() ? ((org.xms.g.utils.XGettable) p).getHInstance() instanceof com.huawei.hms.maps.LocationSource.OnLocationChangedListener : ((org.xms.g.utils.XGettable) p).getGInstance() instanceof com.google.android.gms.maps.LocationSource.OnLocationChangedListener);
		}
		return p instanceof org.xms.g.maps.LocationSource.OnLocationChangedListener;
	}
}
