/*
 * Converts callbacks between the wrapper CancelableCallback and the Google and Huawei SDK callback
 * types. The two $default$ methods produce an SDK callback, either unwrapping the one an XGettable
 * already holds or building a forwarding adapter. asCancelableCallback turns any object back into
 * the wrapper type, and isCancelableCallback tests an object against whichever SDK
 * GlobalEnvSetting.isHms() selects.
 */
package org.xms.g.maps;

public final class CancelableCallbackHelper {
	public static com.google.android.gms.maps.GoogleMap.CancelableCallback $default$getGInstanceCancelableCallback(final org.xms.g.maps.ExtensionMap.CancelableCallback p) {
		// An XGettable's stored Google instance is returned as is; if it holds an object of
		// another type, this cast throws ClassCastException.
		if (p instanceof org.xms.g.utils.XGettable) {
			return ((com.google.android.gms.maps.GoogleMap.CancelableCallback) ((org.xms.g.utils.XGettable) p).getGInstance());
		}
		// Adapt the wrapper callback to the Google SDK's callback type
		return (new com.google.android.gms.maps.GoogleMap.CancelableCallback() {
			public void onCancel() {
				p.onCancel();
			}
			
			public void onFinish() {
				p.onFinish();
			}
		});
	}
	
	public static com.huawei.hms.maps.HuaweiMap.CancelableCallback $default$getHInstanceCancelableCallback(final org.xms.g.maps.ExtensionMap.CancelableCallback p) {
		if (p instanceof org.xms.g.utils.XGettable) {
			return ((com.huawei.hms.maps.HuaweiMap.CancelableCallback) ((org.xms.g.utils.XGettable) p).getHInstance());
		}
		// Adapt the wrapper callback to the Huawei SDK's callback type
		return (new com.huawei.hms.maps.HuaweiMap.CancelableCallback() {
			public void onCancel() {
				p.onCancel();
			}
			
			public void onFinish() {
				p.onFinish();
			}
		});
	}
	
	public static org.xms.g.maps.ExtensionMap.CancelableCallback asCancelableCallback(java.lang.Object p) {
		if (p instanceof org.xms.g.maps.ExtensionMap.CancelableCallback) {
			return (org.xms.g.maps.ExtensionMap.CancelableCallback) p;
		} else if (p instanceof org.xms.g.utils.XGettable) {
			// Rewraps the XGettable in XImpl built from both its Google and Huawei instances, so
			// both casts must succeed, not only the one for the active SDK.
			return (new org.xms.g.maps.ExtensionMap.CancelableCallback.XImpl((com.google.android.gms.maps.GoogleMap.CancelableCallback) ((org.xms.g.utils.XGettable) p).getGInstance(), (com.huawei.hms.maps.HuaweiMap.CancelableCallback) ((org.xms.g.utils.XGettable) p).getHInstance()));
		}
		// Null passes this cast and comes back as null; any other object reaching here makes the
		// cast throw ClassCastException.
		return ((org.xms.g.maps.ExtensionMap.CancelableCallback) p);
	}
	
	public static boolean isCancelableCallback(java.lang.Object p) {
		if (!(p instanceof org.xms.g.utils.XInterface)) {
			return false;
		} else if (p instanceof org.xms.g.utils.XGettable) {
			// Only the inner instance for the active SDK is tested, so the other one may be of any
			// type.
			return (org.xms.g.utils.GlobalEnvSetting.isHms() ? ((org.xms.g.utils.XGettable) p).getHInstance() instanceof com.huawei.hms.maps.HuaweiMap.CancelableCallback : ((org.xms.g.utils.XGettable) p).getGInstance() instanceof com.google.android.gms.maps.GoogleMap.CancelableCallback);
		}
		return p instanceof org.xms.g.maps.ExtensionMap.CancelableCallback;
	}
}
