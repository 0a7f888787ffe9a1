/*
 * Converts Street View panorama long-click listeners between the wrapper interface and the Google
 * and Huawei SDK listener types. The $default$ methods return the SDK instance an XGettable holds
 * or else build a new adapter that forwards each long click, with its orientation passed through
 * StreetViewPanoramaOrientation.dynamicCast, to the wrapper listener.
 * asStreetViewPanoramaLongClickListener turns any object back into the wrapper type, and
 * isStreetViewPanoramaLongClickListener reports whether an object can stand for one on the SDK
 * GlobalEnvSetting.isHms() selects.
 */
package org.xms.g.maps;

public final class StreetViewPanoramaLongClickListenerHelper {
	public static com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener $default$getGInstanceOnStreetViewPanoramaLongClickListener(final org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener p) {
		// An XGettable's Google instance is used directly with no adapter; if it is not a
		// long-click listener, this cast throws ClassCastException.
		if (p instanceof org.xms.g.utils.XGettable) {
			return ((com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener) ((org.xms.g.utils.XGettable) p).getGInstance());
		}
		// Adapt the wrapper listener to the Google SDK's listener type
		return (new com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener() {
			public void onStreetViewPanoramaLongClick(com.google.android.gms.maps.model.StreetViewPanoramaOrientation orientation) {
				// The SDK orientation goes through StreetViewPanoramaOrientation.dynamicCast, so p
				// receives that call's result rather than the SDK object.
				p.onStreetViewPanoramaLongClick(org.xms.g.maps.model.StreetViewPanoramaOrientation.dynamicCast(orientation));
			}
		});
	}
	
	public static com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener $default$getHInstanceOnStreetViewPanoramaLongClickListener(final org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener p) {
		// Same unwrapping as on the Google side, but reading the Huawei instance.
		if (p instanceof org.xms.g.utils.XGettable) {
			return ((com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener) ((org.xms.g.utils.XGettable) p).getHInstance());
		}
		// Adapt the wrapper listener to the Huawei SDK's listener type
		return (new com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener() {
			public void onStreetViewPanoramaLongClick(com.huawei.hms.maps.model.StreetViewPanoramaOrientation orientation) {
				p.onStreetViewPanoramaLongClick(org.xms.g.maps.model.StreetViewPanoramaOrientation.dynamicCast(orientation));
			}
		});
	}
	
	public static org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener asStreetViewPanoramaLongClickListener(java.lang.Object p) {
		if (p instanceof org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener) {
			return (org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener) p;
		} else if (p instanceof org.xms.g.utils.XGettable) {
			// Both SDK instances are cast to build XImpl, so an XGettable must hold long-click
			// listeners on the Google and the Huawei side, not only the active one.
			return (new org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener.XImpl((com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener) ((org.xms.g.utils.XGettable) p).getGInstance(), (com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener) ((org.xms.g.utils.XGettable) p).getHInstance()));
		}
		// Reached only when p is neither a wrapper listener nor an XGettable: null comes back as
		// null, and any other object throws ClassCastException.
		return ((org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener) p);
	}
	
	public static boolean isStreetViewPanoramaLongClickListener(java.lang.Object p) {
		// Null and objects outside XInterface return false; an XGettable is judged only by its
		// instance for the active SDK.
		if (!(p instanceof org.xms.g.utils.XInterface)) {
			return false;
		} else if (p instanceof org.xms.g.utils.XGettable) {
			return (org.xms.g.utils.GlobalEnvSetting.isHms() ? ((org.xms.g.utils.XGettable) p).getHInstance() instanceof com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener : ((org.xms.g.utils.XGettable) p).getGInstance() instanceof com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener);
		}
		return p instanceof org.xms.g.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener;
	}
}
