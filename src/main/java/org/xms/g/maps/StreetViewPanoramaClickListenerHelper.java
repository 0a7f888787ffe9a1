/*
 * Converts Street View panorama click listeners between the wrapper interface and the Google and
 * Huawei SDK listener types. Going to an SDK type, an XGettable's stored instance is returned, and
 * any other wrapper listener gets a new adapter that forwards each click, with its orientation
 * passed through StreetViewPanoramaOrientation.dynamicCast. asStreetViewPanoramaClickListener maps
 * any object back to the wrapper type, and isStreetViewPanoramaClickListener checks an object
 * against the SDK that GlobalEnvSetting.isHms() selects.
 */
package org.xms.g.maps;

public final class StreetViewPanoramaClickListenerHelper {
	public static com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener $default$getGInstanceOnStreetViewPanoramaClickListener(final org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener p) {
		// The stored Google instance is returned as is; if it is not a click listener, this cast
		// throws ClassCastException.
		if (p instanceof org.xms.g.utils.XGettable) {
			return ((com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener) ((org.xms.g.utils.XGettable) p).getGInstance());
		}
		// Adapt the wrapper listener to the Google SDK's listener type
		return (new com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener() {
			public void onStreetViewPanoramaClick(com.google.android.gms.maps.model.StreetViewPanoramaOrientation orientation) {
				// Every call of the enclosing method creates a fresh adapter, so two calls for the
				// same p return different SDK listener objects.
				p.onStreetViewPanoramaClick(org.xms.g.maps.model.StreetViewPanoramaOrientation.dynamicCast(orientation));
			}
		});
	}
	
	public static com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener $default$getHInstanceOnStreetViewPanoramaClickListener(final org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener p) {
		if (p instanceof org.xms.g.utils.XGettable) {
			return ((com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener) ((org.xms.g.utils.XGettable) p).getHInstance());
		}
		// Adapt the wrapper listener to the Huawei SDK's listener type
		return (new com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener() {
			public void onStreetViewPanoramaClick(com.huawei.hms.maps.model.StreetViewPanoramaOrientation orientation) {
				// The Huawei orientation is handed to StreetViewPanoramaOrientation.dynamicCast,
				// and p receives that call's result.
				p.onStreetViewPanoramaClick(org.xms.g.maps.model.StreetViewPanoramaOrientation.dynamicCast(orientation));
			}
		});
	}
	
	public static org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener asStreetViewPanoramaClickListener(java.lang.Object p) {
		if (p instanceof org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener) {
			return (org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener) p;
		} else if (p instanceof org.xms.g.utils.XGettable) {
			// XImpl takes both SDK instances, so both casts run, and a wrong type on either side
			// throws ClassCastException.
			return (new org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener.XImpl((com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener) ((org.xms.g.utils.XGettable) p).getGInstance(), (com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener) ((org.xms.g.utils.XGettable) p).getHInstance()));
		}
		// Only null passes here without error, returned as null; any other unmatched object makes
		// the cast throw ClassCastException.
		return ((org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener) p);
	}
	
	public static boolean isStreetViewPanoramaClickListener(java.lang.Object p) {
		// Any object outside XInterface, null included, gives false before any SDK instance is
		// read.
		if (!(p instanceof org.xms.g.utils.XInterface)) {
			return false;
		} else if (p instanceof org.xms.g.utils.XGettable) {
			// Only the instance for the active SDK decides the result; the other one may hold any
			// type.
			return (org.xms.g.utils.GlobalEnvSetting.isHms() ? ((org.xms.g.utils.XGettable) p).getHInstance() instanceof com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener : ((org.xms.g.utils.XGettable) p).getGInstance() instanceof com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener);
		}
		return p instanceof org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener;
	}
}
