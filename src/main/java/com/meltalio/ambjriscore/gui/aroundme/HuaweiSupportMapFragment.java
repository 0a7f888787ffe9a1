/*
 * Adapts the HMS map fragment to the org.xms.g.maps wrappers. Callbacks and options from the
 * wrappers are unwrapped to their HMS instances before the HMS fragment uses them.
 */
package com.meltalio.ambjriscore.gui.aroundme;

import android.os.Bundle;

import com.huawei.hms.maps.HuaweiMapOptions;
import com.huawei.hms.maps.SupportMapFragment;

import org.xms.g.maps.ExtensionMapOptions;
import org.xms.g.maps.OnMapReadyCallback;

public class HuaweiSupportMapFragment extends SupportMapFragment {

    /**
     * Returns the xms SupportMapFragment wrapper, not an instance of this class.
     */
    public static org.xms.g.maps.SupportMapFragment newInstance() {

        return  new org.xms.g.maps.SupportMapFragment();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Hands the HMS callback held inside the xms wrapper to the HMS fragment.
        super.getMapAsync(callback.getHInstanceOnMapReadyCallback());
    }

    public static org.xms.g.maps.SupportMapFragment newInstance(ExtensionMapOptions options) {
        org.xms.g.maps.SupportMapFragment fragment = new org.xms.g.maps.SupportMapFragment();
        Bundle bundle = new Bundle();
        // Stores the HMS options in the fragment arguments under the key HuaweiMapOptions.
        bundle.putParcelable("HuaweiMapOptions", (HuaweiMapOptions)options.getHInstance());
        fragment.setArguments(bundle);
        return fragment;
    }
}
