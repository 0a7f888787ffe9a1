/*
 * Converts Street View panorama change listeners between the wrapper interface and the Google and
 * Huawei SDK listener types. The $default$ methods either unwrap the SDK instance an XGettable
 * holds or build a new adapter that forwards each change, with its panorama location passed
 * through StreetViewPanoramaLocation.dynamicCast, to the wrapper listener.
 * asStreetViewPanoramaChangeListener converts any object back to the wrapper type, and
 * isStreetViewPanoramaChangeListener reports whether an object can stand for such a listener on
 * the SDK chosen by GlobalEnvSetting.isHms().
 */
package org.xms.g.maps;

public final class StreetViewPanoramaChangeListenerHelper {
	public static com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener $default$getGInstanceOnStreetViewPanoramaChangeListener(final org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener p) {
		// An XGettable already holds an SDK listener, so it is returned directly instead of being
		// adapted; if that object has another type, the cast throws ClassCastException.
		if (p instanceof org.xms.g.utils.XGettable) {
			return ((com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener) ((org.xms.g.utils.XGettable) p).getGInstance());
		}
		// Adapt the wrapper listener to the Google SDK's listener type
		return (new com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener() {
			public void onStreetViewPanoramaChange(com.google.android.gms.maps.model.StreetViewPanoramaLocation location) {
				// The SDK location goes through StreetViewPanoramaLocation.dynamicCast, and p
				// receives that call's result, not the SDK object.
				p.onStreetViewPanoramaChange(org.xms.g.maps.model.StreetViewPanoramaLocation.dynamicCast(location));
			}
		});
	}
	
	public static com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener $default$getHInstanceOnStreetViewPanoramaChangeListener(final org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener p) {
		// Same unwrapping as on the Google side, but reading the Huawei instance.
		if (p instanceof org.xms.g.utils.XGettable) {
			return ((com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener) ((org.xms.g.utils.XGettable) p).getHInstance());
		}
		// Adapt the wrapper listener to the Huawei SDK's listener type
		return (new com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener() {
			public void onStreetViewPanoramaChange(com.huawei.hms.maps.model.StreetViewPanoramaLocation location) {
				p.onStreetViewPanoramaChange(org.xms.g.maps.model.StreetViewPanoramaLocation.dynamicCast(location));
			}
		});
	}
	
	public static org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener asStreetViewPanoramaChangeListener(java.lang.Object p) {
		if (p instanceof org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener) {
			return (org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener) p;
		} else if (p instanceof org.xms.g.utils.XGettable) {
			// Builds XImpl from both the Google and the Huawei instance, so both casts must
			// succeed, not only the active SDK's.
			return (new org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener.XImpl((com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener) ((org.xms.g.utils.XGettable) p).getGInstance(), (com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener) ((org.xms.g.utils.XGettable) p).getHInstance()));
		}
		// Reached when p is neither a wrapper listener nor an XGettable: null is returned as null,
		// and any other object throws ClassCastException.
		return ((org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener) p);
	}
	
	public static boolean isStreetViewPanoramaChangeListener(java.lang.Object p) {
		// Null and objects outside XInterface return false; an XGettable is checked only through
		// its instance for the active SDK.
		if (!(p instanceof org.xms.g.utils.XInterface)) {
			return false;
		} else if (p instanceof org.xms.g.utils.XGettable) {
			return (org.xms.g.utils.GlobalEnvSetting.isHms() ? ((org.xms.g.utils.XGettable) p).getHInstance() instanceof com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener : ((org.xms.g.utils.XGettable) p).getGInstance() instanceof com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener);
		}
		return p instanceof org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener;
	}
}
