/* Stand-in for Huawei Map Kit (com.huawei.hms.maps), which no public registry serves: only the members this project calls, no map behind it. */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.StreetViewPanoramaLocation;
import com.huawei.hms.maps.model.StreetViewPanoramaOrientation;

public class StreetViewPanorama {
    public interface OnStreetViewPanoramaChangeListener { void onStreetViewPanoramaChange(StreetViewPanoramaLocation location); }
    public interface OnStreetViewPanoramaClickListener { void onStreetViewPanoramaClick(StreetViewPanoramaOrientation orientation); }
    public interface OnStreetViewPanoramaLongClickListener { void onStreetViewPanoramaLongClick(StreetViewPanoramaOrientation orientation); }
}
