/*
 * Forwards Google Maps my-location button clicks to the wrapper's listener. The listener's boolean
 * answer is returned unchanged, and there are no arguments to convert.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;

class ExtensionMap$OnMyLocationButtonClickListener$1 implements GoogleMap.OnMyLocationButtonClickListener {
final ExtensionMap.OnMyLocationButtonClickListener listener;

ExtensionMap$OnMyLocationButtonClickListener$1(ExtensionMap.OnMyLocationButtonClickListener onMyLocationButtonClickListener) {
    this.listener = onMyLocationButtonClickListener;
}

public boolean onMyLocationButtonClick() {
    return this.listener.onMyLocationButtonClick();
}
}
