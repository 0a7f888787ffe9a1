/* Stand-in for Huawei Map Kit (com.huawei.hms.maps), which no public registry serves: only the members this project calls, no map behind it. */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.VisibleRegion;

public class Projection {
    public VisibleRegion getVisibleRegion() { return new VisibleRegion(); }
}
