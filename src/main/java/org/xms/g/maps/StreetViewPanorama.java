package org.xms.g.maps;

import org.xms.g.maps.model.StreetViewPanoramaLocation;
import org.xms.g.maps.model.StreetViewPanoramaOrientation;
import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XInterface;
import org.xms.g.utils.XObject;

/**
 * Street-view panorama of either platform; only its listener types are used here.
 */
public class StreetViewPanorama extends XObject {

    public StreetViewPanorama(com.google.android.gms.maps.StreetViewPanorama gInstance, com.huawei.hms.maps.StreetViewPanorama hInstance) {
        super(gInstance, hInstance);
    }

    public interface OnStreetViewPanoramaChangeListener extends XInterface {

        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);

        default com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener getGInstanceOnStreetViewPanoramaChangeListener() {
            return StreetViewPanoramaChangeListenerHelper.$default$getGInstanceOnStreetViewPanoramaChangeListener(this);
        }

        default com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener getHInstanceOnStreetViewPanoramaChangeListener() {
            return StreetViewPanoramaChangeListenerHelper.$default$getHInstanceOnStreetViewPanoramaChangeListener(this);
        }

        class XImpl extends XObject implements OnStreetViewPanoramaChangeListener {

            public XImpl(com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener gInstance, com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener hInstance) {
                super(gInstance, hInstance);
            }

            public void onStreetViewPanoramaChange(StreetViewPanoramaLocation location) {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener) getHInstance()).onStreetViewPanoramaChange(location == null ? null : (com.huawei.hms.maps.model.StreetViewPanoramaLocation) location.getHInstance());
                } else {
                    ((com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener) getGInstance()).onStreetViewPanoramaChange(location == null ? null : (com.google.android.gms.maps.model.StreetViewPanoramaLocation) location.getGInstance());
                }
            }
        }
    }

    public interface OnStreetViewPanoramaClickListener extends XInterface {

        void onStreetViewPanoramaClick(StreetViewPanoramaOrientation orientation);

        default com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener getGInstanceOnStreetViewPanoramaClickListener() {
            return StreetViewPanoramaClickListenerHelper.$default$getGInstanceOnStreetViewPanoramaClickListener(this);
        }

        default com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener getHInstanceOnStreetViewPanoramaClickListener() {
            return StreetViewPanoramaClickListenerHelper.$default$getHInstanceOnStreetViewPanoramaClickListener(this);
        }

        class XImpl extends XObject implements OnStreetViewPanoramaClickListener {

            public XImpl(com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener gInstance, com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener hInstance) {
                super(gInstance, hInstance);
            }

            public void onStreetViewPanoramaClick(StreetViewPanoramaOrientation orientation) {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener) getHInstance()).onStreetViewPanoramaClick(orientation == null ? null : (com.huawei.hms.maps.model.StreetViewPanoramaOrientation) orientation.getHInstance());
                } else {
                    ((com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaClickListener) getGInstance()).onStreetViewPanoramaClick(orientation == null ? null : (com.google.android.gms.maps.model.StreetViewPanoramaOrientation) orientation.getGInstance());
                }
            }
        }
    }

    public interface OnStreetViewPanoramaLongClickListener extends XInterface {

        void onStreetViewPanoramaLongClick(StreetViewPanoramaOrientation orientation);

        default com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener getGInstanceOnStreetViewPanoramaLongClickListener() {
            return StreetViewPanoramaLongClickListenerHelper.$default$getGInstanceOnStreetViewPanoramaLongClickListener(this);
        }

        default com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener getHInstanceOnStreetViewPanoramaLongClickListener() {
            return StreetViewPanoramaLongClickListenerHelper.$default$getHInstanceOnStreetViewPanoramaLongClickListener(this);
        }

        class XImpl extends XObject implements OnStreetViewPanoramaLongClickListener {

            public XImpl(com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener gInstance, com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener hInstance) {
                super(gInstance, hInstance);
            }

            public void onStreetViewPanoramaLongClick(StreetViewPanoramaOrientation orientation) {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener) getHInstance()).onStreetViewPanoramaLongClick(orientation == null ? null : (com.huawei.hms.maps.model.StreetViewPanoramaOrientation) orientation.getHInstance());
                } else {
                    ((com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaLongClickListener) getGInstance()).onStreetViewPanoramaLongClick(orientation == null ? null : (com.google.android.gms.maps.model.StreetViewPanoramaOrientation) orientation.getGInstance());
                }
            }
        }
    }
}
