/*
 * Turns Huawei Maps circle clicks into calls on the wrapper's listener, wrapping each clicked
 * circle in the wrapper Circle type.
 */
package org.xms.g.maps;

import com.huawei.hms.maps.HuaweiMap;

class ExtensionMap$OnCircleClickListener$2 implements HuaweiMap.OnCircleClickListener {
final ExtensionMap.OnCircleClickListener listener;

ExtensionMap$OnCircleClickListener$2(ExtensionMap.OnCircleClickListener onCircleClickListener) {
    this.listener = onCircleClickListener;
}

public void onCircleClick(com.huawei.hms.maps.model.Circle circle) {
    // Null stays null; otherwise the Huawei circle takes the second slot and the first is null.
    this.listener.onCircleClick(circle != null ? new org.xms.g.maps.model.Circle(null, circle) : null);
}
}
