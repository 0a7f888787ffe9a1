/*
 * Declares the static conversion and type-test entry points for the camera-change listener, but
 * each of the four methods throws a RuntimeException with the message "Not Supported" for any
 * argument, null included, so none of them ever returns a value.
 */
package org.xms.g.maps;

public final class CameraChangeListenerHelper {
	public static com.google.android.gms.maps.GoogleMap.OnCameraChangeListener $default$getGInstanceOnCameraChangeListener(final org.xms.g.maps.ExtensionMap.OnCameraChangeListener p) {
		throw(new java.lang.RuntimeException("Not Supported"));
	}
	
	public static java.lang.Object $default$getHInstanceOnCameraChangeListener(final org.xms.g.maps.ExtensionMap.OnCameraChangeListener p) {
		throw(new java.lang.RuntimeException("Not Supported"));
	}
	
	public static org.xms.g.maps.ExtensionMap.OnCameraChangeListener asCameraChangeListener(java.lang.Object p) {
		throw(new java.lang.RuntimeException("Not Supported"));
	}
	
	public static boolean isCameraChangeListener(java.lang.Object p) {
		throw(new java.lang.RuntimeException("Not Supported"));
	}
}
