/* Stand-in for Huawei Map Kit (com.huawei.hms.maps), which no public registry serves: only the members this project calls, no map behind it. */
package com.huawei.hms.maps;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    public void getMapAsync(OnMapReadyCallback callback) { }
}
