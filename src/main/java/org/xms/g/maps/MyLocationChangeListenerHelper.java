/*
 * Declares the static conversion and type-test entry points for the my-location-change listener,
 * but each of the four methods throws a RuntimeException with the message "Not Supported" for any
 * argument, null included, so none of them ever returns a value.
 */
package org.xms.g.maps;

public final class MyLocationChangeListenerHelper {
	public static com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener $default$getGInstanceOnMyLocationChangeListener(final org.xms.g.maps.ExtensionMap.OnMyLocationChangeListener p) {
		throw (new RuntimeException("Not Supported"));
	}
	
	public static java.lang.Object $default$getHInstanceOnMyLocationChangeListener(final org.xms.g.maps.ExtensionMap.OnMyLocationChangeListener p) {
		throw (new RuntimeException("Not Supported"));
	}
	
	public static org.xms.g.maps.ExtensionMap.OnMyLocationChangeListener asMyLocationChangeListener(java.lang.Object p) {
		throw (new RuntimeException("Not Supported"));
	}
	
	public static boolean isMyLocationChangeListener(java.lang.Object p) {
		throw (new RuntimeException("Not Supported"));
	}
}
