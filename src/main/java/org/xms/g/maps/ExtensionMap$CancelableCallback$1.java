/*
 * Adapts a Google Maps cancelable camera callback to the wrapper's own callback. Each finish or
 * cancel event is passed straight through.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;

class ExtensionMap$CancelableCallback$1 implements GoogleMap.CancelableCallback {
final ExtensionMap.CancelableCallback callback;

ExtensionMap$CancelableCallback$1(ExtensionMap.CancelableCallback cancelableCallback) {
    this.callback = cancelableCallback;
}

public void onCancel() {
    this.callback.onCancel();
}

public void onFinish() {
    this.callback.onFinish();
}
}
