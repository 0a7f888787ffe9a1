package org.xms.g.maps.model;

import android.graphics.Bitmap;

import org.xms.g.utils.GlobalEnvSetting;

/**
 * Makes marker images through the active platform's factory.
 */
public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (GlobalEnvSetting.isHms()) {
            return new BitmapDescriptor(null, com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        return new BitmapDescriptor(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap), null);
    }
}
