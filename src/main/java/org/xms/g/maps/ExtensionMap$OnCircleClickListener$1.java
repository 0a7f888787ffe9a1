/*
 * Turns Google Maps circle clicks into calls on the wrapper's listener, wrapping each clicked
 * circle in the wrapper Circle type.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;

class ExtensionMap$OnCircleClickListener$1 implements GoogleMap.OnCircleClickListener {
final ExtensionMap.OnCircleClickListener listener;

ExtensionMap$OnCircleClickListener$1(ExtensionMap.OnCircleClickListener onCircleClickListener) {
    this.listener = onCircleClickListener;
}

public void onCircleClick(Circle circle) {
    // Null stays null; otherwise the Google circle takes the first slot and the second is null.
    this.listener.onCircleClick(circle != null ? new org.xms.g.maps.model.Circle(circle, null) : null);
}
}
