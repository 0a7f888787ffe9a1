package org.xms.g.maps;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;

import org.xms.g.maps.model.Circle;
import org.xms.g.maps.model.GroundOverlay;
import org.xms.g.maps.model.IndoorBuilding;
import org.xms.g.maps.model.LatLng;
import org.xms.g.maps.model.Marker;
import org.xms.g.maps.model.MarkerOptions;
import org.xms.g.maps.model.PointOfInterest;
import org.xms.g.maps.model.Polygon;
import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XInterface;
import org.xms.g.utils.XObject;

/**
 * The map of either platform: holds the Google map or the Huawei map and routes each call to the
 * one GlobalEnvSetting picked; listeners reach the platform through the ExtensionMap$...$1 (Google)
 * and $2 (Huawei) adapters.
 */
public class ExtensionMap extends XObject {

    public ExtensionMap(com.google.android.gms.maps.GoogleMap gInstance, com.huawei.hms.maps.HuaweiMap hInstance) {
        super(gInstance, hInstance);
    }

    /**
     * A wrapper passes as is; a platform map is wrapped in its own slot.
     */
    public static ExtensionMap dynamicCast(Object obj) {
        if (obj instanceof com.google.android.gms.maps.GoogleMap) {
            return new ExtensionMap((com.google.android.gms.maps.GoogleMap) obj, null);
        }
        if (obj instanceof com.huawei.hms.maps.HuaweiMap) {
            return new ExtensionMap(null, (com.huawei.hms.maps.HuaweiMap) obj);
        }
        return (ExtensionMap) obj;
    }

    private com.google.android.gms.maps.GoogleMap g() {
        return (com.google.android.gms.maps.GoogleMap) getGInstance();
    }

    private com.huawei.hms.maps.HuaweiMap h() {
        return (com.huawei.hms.maps.HuaweiMap) getHInstance();
    }

    public final Marker addMarker(MarkerOptions options) {
        if (GlobalEnvSetting.isHms()) {
            com.huawei.hms.maps.model.Marker marker = h().addMarker((com.huawei.hms.maps.model.MarkerOptions) options.getHInstance());
            return marker == null ? null : new Marker(null, marker);
        }
        com.google.android.gms.maps.model.Marker marker = g().addMarker((com.google.android.gms.maps.model.MarkerOptions) options.getGInstance());
        return marker == null ? null : new Marker(marker, null);
    }

    public final void clear() {
        if (GlobalEnvSetting.isHms()) {
            h().clear();
        } else {
            g().clear();
        }
    }

    public final void moveCamera(CameraUpdate update) {
        if (GlobalEnvSetting.isHms()) {
            h().moveCamera((com.huawei.hms.maps.CameraUpdate) update.getHInstance());
        } else {
            g().moveCamera((com.google.android.gms.maps.CameraUpdate) update.getGInstance());
        }
    }

    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        if (GlobalEnvSetting.isHms()) {
            h().animateCamera((com.huawei.hms.maps.CameraUpdate) update.getHInstance(), callback == null ? null : callback.getHInstanceCancelableCallback());
        } else {
            g().animateCamera((com.google.android.gms.maps.CameraUpdate) update.getGInstance(), callback == null ? null : new ExtensionMap$CancelableCallback$1(callback));
        }
    }

    public final Projection getProjection() {
        if (GlobalEnvSetting.isHms()) {
            return new Projection(null, h().getProjection());
        }
        return new Projection(g().getProjection(), null);
    }

    public final UiSettings getUiSettings() {
        if (GlobalEnvSetting.isHms()) {
            return new UiSettings(null, h().getUiSettings());
        }
        return new UiSettings(g().getUiSettings(), null);
    }

    @SuppressWarnings("MissingPermission")
    public final void setMyLocationEnabled(boolean enabled) {
        if (GlobalEnvSetting.isHms()) {
            h().setMyLocationEnabled(enabled);
        } else {
            g().setMyLocationEnabled(enabled);
        }
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setInfoWindowAdapter(listener == null ? null : new ExtensionMap$InfoWindowAdapter$2(listener));
        } else {
            g().setInfoWindowAdapter(listener == null ? null : new ExtensionMap$InfoWindowAdapter$1(listener));
        }
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setOnCameraIdleListener(listener == null ? null : (com.huawei.hms.maps.HuaweiMap.OnCameraIdleListener) () -> listener.onCameraIdle());
        } else {
            g().setOnCameraIdleListener(listener == null ? null : new ExtensionMap$OnCameraIdleListener$1(listener));
        }
    }

    public final void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setOnCameraMoveCanceledListener(listener == null ? null : listener.getHInstanceOnCameraMoveCanceledListener());
        } else {
            g().setOnCameraMoveCanceledListener(listener == null ? null : new ExtensionMap$OnCameraMoveCanceledListener$1(listener));
        }
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setOnCameraMoveListener(listener == null ? null : (com.huawei.hms.maps.HuaweiMap.OnCameraMoveListener) () -> listener.onCameraMove());
        } else {
            g().setOnCameraMoveListener(listener == null ? null : new ExtensionMap$OnCameraMoveListener$1(listener));
        }
    }

    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setOnCameraMoveStartedListener(listener == null ? null : (com.huawei.hms.maps.HuaweiMap.OnCameraMoveStartedListener) (reason) -> listener.onCameraMoveStarted(reason));
        } else {
            g().setOnCameraMoveStartedListener(listener == null ? null : new ExtensionMap$OnCameraMoveStartedListener$1(listener));
        }
    }

    public final void setOnCircleClickListener(OnCircleClickListener listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setOnCircleClickListener(listener == null ? null : new ExtensionMap$OnCircleClickListener$2(listener));
        } else {
            g().setOnCircleClickListener(listener == null ? null : new ExtensionMap$OnCircleClickListener$1(listener));
        }
    }

    public final void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setOnGroundOverlayClickListener(listener == null ? null : new ExtensionMap$OnGroundOverlayClickListener$2(listener));
        } else {
            g().setOnGroundOverlayClickListener(listener == null ? null : new ExtensionMap$OnGroundOverlayClickListener$1(listener));
        }
    }

    public final void setOnIndoorStateChangeListener(OnIndoorStateChangeListener listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setOnIndoorStateChangeListener(listener == null ? null : new ExtensionMap$OnIndoorStateChangeListener$2(listener));
        } else {
            g().setOnIndoorStateChangeListener(listener == null ? null : new ExtensionMap$OnIndoorStateChangeListener$1(listener));
        }
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setOnInfoWindowClickListener(listener == null ? null : new ExtensionMap$OnInfoWindowClickListener$2(listener));
        } else {
            g().setOnInfoWindowClickListener(listener == null ? null : new ExtensionMap$OnInfoWindowClickListener$1(listener));
        }
    }

    public final void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setOnInfoWindowCloseListener(listener == null ? null : new ExtensionMap$OnInfoWindowCloseListener$2(listener));
        } else {
            g().setOnInfoWindowCloseListener(listener == null ? null : new ExtensionMap$OnInfoWindowCloseListener$1(listener));
        }
    }

    public final void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setOnInfoWindowLongClickListener(listener == null ? null : new ExtensionMap$OnInfoWindowLongClickListener$2(listener));
        } else {
            g().setOnInfoWindowLongClickListener(listener == null ? null : new ExtensionMap$OnInfoWindowLongClickListener$1(listener));
        }
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setOnMapClickListener(listener == null ? null : new ExtensionMap$OnMapClickListener$2(listener));
        } else {
            g().setOnMapClickListener(listener == null ? null : new ExtensionMap$OnMapClickListener$1(listener));
        }
    }

    public final void setOnMapLoadedCallback(OnMapLoadedCallback listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setOnMapLoadedCallback(listener == null ? null : (com.huawei.hms.maps.HuaweiMap.OnMapLoadedCallback) () -> listener.onMapLoaded());
        } else {
            g().setOnMapLoadedCallback(listener == null ? null : new ExtensionMap$OnMapLoadedCallback$1(listener));
        }
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setOnMapLongClickListener(listener == null ? null : new ExtensionMap$OnMapLongClickListener$2(listener));
        } else {
            g().setOnMapLongClickListener(listener == null ? null : new ExtensionMap$OnMapLongClickListener$1(listener));
        }
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setOnMarkerClickListener(listener == null ? null : new ExtensionMap$OnMarkerClickListener$2(listener));
        } else {
            g().setOnMarkerClickListener(listener == null ? null : new ExtensionMap$OnMarkerClickListener$1(listener));
        }
    }

    public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setOnMarkerDragListener(listener == null ? null : new ExtensionMap$OnMarkerDragListener$2(listener));
        } else {
            g().setOnMarkerDragListener(listener == null ? null : new ExtensionMap$OnMarkerDragListener$1(listener));
        }
    }

    public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setOnMyLocationButtonClickListener(listener == null ? null : listener.getHInstanceOnMyLocationButtonClickListener());
        } else {
            g().setOnMyLocationButtonClickListener(listener == null ? null : new ExtensionMap$OnMyLocationButtonClickListener$1(listener));
        }
    }

    public final void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setOnMyLocationClickListener(listener == null ? null : (com.huawei.hms.maps.HuaweiMap.OnMyLocationClickListener) (location) -> listener.onMyLocationClick(location));
        } else {
            g().setOnMyLocationClickListener(listener == null ? null : new ExtensionMap$OnMyLocationClickListener$1(listener));
        }
    }

    public final void setOnPoiClickListener(OnPoiClickListener listener) {
        if (GlobalEnvSetting.isHms()) {
            h().setOnPoiClickListener(listener == null ? null : new ExtensionMap$OnPoiClickListener$2(listener));
        } else {
            g().setOnPoiClickListener(listener == null ? null : new ExtensionMap$OnPoiClickListener$1(listener));
        }
    }

    public interface CancelableCallback extends XInterface {

        void onCancel();

        void onFinish();

        default com.google.android.gms.maps.GoogleMap.CancelableCallback getGInstanceCancelableCallback() {
            return CancelableCallbackHelper.$default$getGInstanceCancelableCallback(this);
        }

        default com.huawei.hms.maps.HuaweiMap.CancelableCallback getHInstanceCancelableCallback() {
            return CancelableCallbackHelper.$default$getHInstanceCancelableCallback(this);
        }

        class XImpl extends XObject implements CancelableCallback {

            public XImpl(com.google.android.gms.maps.GoogleMap.CancelableCallback gInstance, com.huawei.hms.maps.HuaweiMap.CancelableCallback hInstance) {
                super(gInstance, hInstance);
            }

            public void onCancel() {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.HuaweiMap.CancelableCallback) getHInstance()).onCancel();
                } else {
                    ((com.google.android.gms.maps.GoogleMap.CancelableCallback) getGInstance()).onCancel();
                }
            }

            public void onFinish() {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.HuaweiMap.CancelableCallback) getHInstance()).onFinish();
                } else {
                    ((com.google.android.gms.maps.GoogleMap.CancelableCallback) getGInstance()).onFinish();
                }
            }
        }
    }

    public interface InfoWindowAdapter extends XInterface {

        View getInfoContents(Marker marker);

        View getInfoWindow(Marker marker);

        class XImpl extends XObject implements InfoWindowAdapter {

            public XImpl(com.google.android.gms.maps.GoogleMap.InfoWindowAdapter gInstance, com.huawei.hms.maps.HuaweiMap.InfoWindowAdapter hInstance) {
                super(gInstance, hInstance);
            }

            public View getInfoContents(Marker marker) {
                if (GlobalEnvSetting.isHms()) {
                    return ((com.huawei.hms.maps.HuaweiMap.InfoWindowAdapter) getHInstance()).getInfoContents(marker == null ? null : (com.huawei.hms.maps.model.Marker) marker.getHInstance());
                } else {
                    return ((com.google.android.gms.maps.GoogleMap.InfoWindowAdapter) getGInstance()).getInfoContents(marker == null ? null : (com.google.android.gms.maps.model.Marker) marker.getGInstance());
                }
            }

            public View getInfoWindow(Marker marker) {
                if (GlobalEnvSetting.isHms()) {
                    return ((com.huawei.hms.maps.HuaweiMap.InfoWindowAdapter) getHInstance()).getInfoWindow(marker == null ? null : (com.huawei.hms.maps.model.Marker) marker.getHInstance());
                } else {
                    return ((com.google.android.gms.maps.GoogleMap.InfoWindowAdapter) getGInstance()).getInfoWindow(marker == null ? null : (com.google.android.gms.maps.model.Marker) marker.getGInstance());
                }
            }
        }
    }

    public interface OnCameraChangeListener extends XInterface {

        default com.google.android.gms.maps.GoogleMap.OnCameraChangeListener getGInstanceOnCameraChangeListener() {
            return CameraChangeListenerHelper.$default$getGInstanceOnCameraChangeListener(this);
        }

        default Object getHInstanceOnCameraChangeListener() {
            return CameraChangeListenerHelper.$default$getHInstanceOnCameraChangeListener(this);
        }
    }

    public interface OnCameraIdleListener extends XInterface {

        void onCameraIdle();
    }

    public interface OnCameraMoveCanceledListener extends XInterface {

        void onCameraMoveCanceled();

        default com.google.android.gms.maps.GoogleMap.OnCameraMoveCanceledListener getGInstanceOnCameraMoveCanceledListener() {
            return CameraMoveCanceledListenerUtil.$default$getGInstanceOnCameraMoveCanceledListener(this);
        }

        default com.huawei.hms.maps.HuaweiMap.OnCameraMoveCanceledListener getHInstanceOnCameraMoveCanceledListener() {
            return CameraMoveCanceledListenerUtil.$default$getHInstanceOnCameraMoveCanceledListener(this);
        }

        class XImpl extends XObject implements OnCameraMoveCanceledListener {

            public XImpl(com.google.android.gms.maps.GoogleMap.OnCameraMoveCanceledListener gInstance, com.huawei.hms.maps.HuaweiMap.OnCameraMoveCanceledListener hInstance) {
                super(gInstance, hInstance);
            }

            public void onCameraMoveCanceled() {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.HuaweiMap.OnCameraMoveCanceledListener) getHInstance()).onCameraMoveCanceled();
                } else {
                    ((com.google.android.gms.maps.GoogleMap.OnCameraMoveCanceledListener) getGInstance()).onCameraMoveCanceled();
                }
            }
        }
    }

    public interface OnCameraMoveListener extends XInterface {

        void onCameraMove();

        class XImpl extends XObject implements OnCameraMoveListener {

            public XImpl(com.google.android.gms.maps.GoogleMap.OnCameraMoveListener gInstance, com.huawei.hms.maps.HuaweiMap.OnCameraMoveListener hInstance) {
                super(gInstance, hInstance);
            }

            public void onCameraMove() {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.HuaweiMap.OnCameraMoveListener) getHInstance()).onCameraMove();
                } else {
                    ((com.google.android.gms.maps.GoogleMap.OnCameraMoveListener) getGInstance()).onCameraMove();
                }
            }
        }
    }

    public interface OnCameraMoveStartedListener extends XInterface {

        void onCameraMoveStarted(int reason);
    }

    public interface OnCircleClickListener extends XInterface {

        void onCircleClick(Circle circle);

        class XImpl extends XObject implements OnCircleClickListener {

            public XImpl(com.google.android.gms.maps.GoogleMap.OnCircleClickListener gInstance, com.huawei.hms.maps.HuaweiMap.OnCircleClickListener hInstance) {
                super(gInstance, hInstance);
            }

            public void onCircleClick(Circle circle) {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.HuaweiMap.OnCircleClickListener) getHInstance()).onCircleClick(circle == null ? null : (com.huawei.hms.maps.model.Circle) circle.getHInstance());
                } else {
                    ((com.google.android.gms.maps.GoogleMap.OnCircleClickListener) getGInstance()).onCircleClick(circle == null ? null : (com.google.android.gms.maps.model.Circle) circle.getGInstance());
                }
            }
        }
    }

    public interface OnGroundOverlayClickListener extends XInterface {

        void onGroundOverlayClick(GroundOverlay groundOverlay);
    }

    public interface OnIndoorStateChangeListener extends XInterface {

        void onIndoorBuildingFocused();

        void onIndoorLevelActivated(IndoorBuilding building);
    }

    public interface OnInfoWindowClickListener extends XInterface {

        void onInfoWindowClick(Marker marker);

        default com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener getGInstanceOnInfoWindowClickListener() {
            return InfoWindowClickListenerHelper.$default$getGInstanceOnInfoWindowClickListener(this);
        }

        default com.huawei.hms.maps.HuaweiMap.OnInfoWindowClickListener getHInstanceOnInfoWindowClickListener() {
            return InfoWindowClickListenerHelper.$default$getHInstanceOnInfoWindowClickListener(this);
        }

        class XImpl extends XObject implements OnInfoWindowClickListener {

            public XImpl(com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener gInstance, com.huawei.hms.maps.HuaweiMap.OnInfoWindowClickListener hInstance) {
                super(gInstance, hInstance);
            }

            public void onInfoWindowClick(Marker marker) {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.HuaweiMap.OnInfoWindowClickListener) getHInstance()).onInfoWindowClick(marker == null ? null : (com.huawei.hms.maps.model.Marker) marker.getHInstance());
                } else {
                    ((com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener) getGInstance()).onInfoWindowClick(marker == null ? null : (com.google.android.gms.maps.model.Marker) marker.getGInstance());
                }
            }
        }
    }

    public interface OnInfoWindowCloseListener extends XInterface {

        void onInfoWindowClose(Marker marker);

        default com.google.android.gms.maps.GoogleMap.OnInfoWindowCloseListener getGInstanceOnInfoWindowCloseListener() {
            return InfoWindowCloseListenerHelper.$default$getGInstanceOnInfoWindowCloseListener(this);
        }

        default com.huawei.hms.maps.HuaweiMap.OnInfoWindowCloseListener getHInstanceOnInfoWindowCloseListener() {
            return InfoWindowCloseListenerHelper.$default$getHInstanceOnInfoWindowCloseListener(this);
        }

        class XImpl extends XObject implements OnInfoWindowCloseListener {

            public XImpl(com.google.android.gms.maps.GoogleMap.OnInfoWindowCloseListener gInstance, com.huawei.hms.maps.HuaweiMap.OnInfoWindowCloseListener hInstance) {
                super(gInstance, hInstance);
            }

            public void onInfoWindowClose(Marker marker) {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.HuaweiMap.OnInfoWindowCloseListener) getHInstance()).onInfoWindowClose(marker == null ? null : (com.huawei.hms.maps.model.Marker) marker.getHInstance());
                } else {
                    ((com.google.android.gms.maps.GoogleMap.OnInfoWindowCloseListener) getGInstance()).onInfoWindowClose(marker == null ? null : (com.google.android.gms.maps.model.Marker) marker.getGInstance());
                }
            }
        }
    }

    public interface OnInfoWindowLongClickListener extends XInterface {

        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnMapClickListener extends XInterface {

        void onMapClick(LatLng latLng);

        class XImpl extends XObject implements OnMapClickListener {

            public XImpl(com.google.android.gms.maps.GoogleMap.OnMapClickListener gInstance, com.huawei.hms.maps.HuaweiMap.OnMapClickListener hInstance) {
                super(gInstance, hInstance);
            }

            public void onMapClick(LatLng latLng) {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.HuaweiMap.OnMapClickListener) getHInstance()).onMapClick(latLng == null ? null : (com.huawei.hms.maps.model.LatLng) latLng.getHInstance());
                } else {
                    ((com.google.android.gms.maps.GoogleMap.OnMapClickListener) getGInstance()).onMapClick(latLng == null ? null : (com.google.android.gms.maps.model.LatLng) latLng.getGInstance());
                }
            }
        }
    }

    public interface OnMapLoadedCallback extends XInterface {

        void onMapLoaded();
    }

    public interface OnMapLongClickListener extends XInterface {

        void onMapLongClick(LatLng latLng);

        default com.google.android.gms.maps.GoogleMap.OnMapLongClickListener getGInstanceOnMapLongClickListener() {
            return MapLongClickListenerUtil.$default$getGInstanceOnMapLongClickListener(this);
        }

        default com.huawei.hms.maps.HuaweiMap.OnMapLongClickListener getHInstanceOnMapLongClickListener() {
            return MapLongClickListenerUtil.$default$getHInstanceOnMapLongClickListener(this);
        }

        class XImpl extends XObject implements OnMapLongClickListener {

            public XImpl(com.google.android.gms.maps.GoogleMap.OnMapLongClickListener gInstance, com.huawei.hms.maps.HuaweiMap.OnMapLongClickListener hInstance) {
                super(gInstance, hInstance);
            }

            public void onMapLongClick(LatLng latLng) {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.HuaweiMap.OnMapLongClickListener) getHInstance()).onMapLongClick(latLng == null ? null : (com.huawei.hms.maps.model.LatLng) latLng.getHInstance());
                } else {
                    ((com.google.android.gms.maps.GoogleMap.OnMapLongClickListener) getGInstance()).onMapLongClick(latLng == null ? null : (com.google.android.gms.maps.model.LatLng) latLng.getGInstance());
                }
            }
        }
    }

    public interface OnMarkerClickListener extends XInterface {

        boolean onMarkerClick(Marker marker);

        default com.google.android.gms.maps.GoogleMap.OnMarkerClickListener getGInstanceOnMarkerClickListener() {
            return MarkerClickListenerUtil.$default$getGInstanceOnMarkerClickListener(this);
        }

        default com.huawei.hms.maps.HuaweiMap.OnMarkerClickListener getHInstanceOnMarkerClickListener() {
            return MarkerClickListenerUtil.$default$getHInstanceOnMarkerClickListener(this);
        }

        class XImpl extends XObject implements OnMarkerClickListener {

            public XImpl(com.google.android.gms.maps.GoogleMap.OnMarkerClickListener gInstance, com.huawei.hms.maps.HuaweiMap.OnMarkerClickListener hInstance) {
                super(gInstance, hInstance);
            }

            public boolean onMarkerClick(Marker marker) {
                if (GlobalEnvSetting.isHms()) {
                    return ((com.huawei.hms.maps.HuaweiMap.OnMarkerClickListener) getHInstance()).onMarkerClick(marker == null ? null : (com.huawei.hms.maps.model.Marker) marker.getHInstance());
                } else {
                    return ((com.google.android.gms.maps.GoogleMap.OnMarkerClickListener) getGInstance()).onMarkerClick(marker == null ? null : (com.google.android.gms.maps.model.Marker) marker.getGInstance());
                }
            }
        }
    }

    public interface OnMarkerDragListener extends XInterface {

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);

        default com.google.android.gms.maps.GoogleMap.OnMarkerDragListener getGInstanceOnMarkerDragListener() {
            return MarkerDragListenerUtil.$default$getGInstanceOnMarkerDragListener(this);
        }

        default com.huawei.hms.maps.HuaweiMap.OnMarkerDragListener getHInstanceOnMarkerDragListener() {
            return MarkerDragListenerUtil.$default$getHInstanceOnMarkerDragListener(this);
        }

        class XImpl extends XObject implements OnMarkerDragListener {

            public XImpl(com.google.android.gms.maps.GoogleMap.OnMarkerDragListener gInstance, com.huawei.hms.maps.HuaweiMap.OnMarkerDragListener hInstance) {
                super(gInstance, hInstance);
            }

            public void onMarkerDrag(Marker marker) {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.HuaweiMap.OnMarkerDragListener) getHInstance()).onMarkerDrag(marker == null ? null : (com.huawei.hms.maps.model.Marker) marker.getHInstance());
                } else {
                    ((com.google.android.gms.maps.GoogleMap.OnMarkerDragListener) getGInstance()).onMarkerDrag(marker == null ? null : (com.google.android.gms.maps.model.Marker) marker.getGInstance());
                }
            }

            public void onMarkerDragEnd(Marker marker) {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.HuaweiMap.OnMarkerDragListener) getHInstance()).onMarkerDragEnd(marker == null ? null : (com.huawei.hms.maps.model.Marker) marker.getHInstance());
                } else {
                    ((com.google.android.gms.maps.GoogleMap.OnMarkerDragListener) getGInstance()).onMarkerDragEnd(marker == null ? null : (com.google.android.gms.maps.model.Marker) marker.getGInstance());
                }
            }

            public void onMarkerDragStart(Marker marker) {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.HuaweiMap.OnMarkerDragListener) getHInstance()).onMarkerDragStart(marker == null ? null : (com.huawei.hms.maps.model.Marker) marker.getHInstance());
                } else {
                    ((com.google.android.gms.maps.GoogleMap.OnMarkerDragListener) getGInstance()).onMarkerDragStart(marker == null ? null : (com.google.android.gms.maps.model.Marker) marker.getGInstance());
                }
            }
        }
    }

    public interface OnMyLocationButtonClickListener extends XInterface {

        boolean onMyLocationButtonClick();

        default com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener getGInstanceOnMyLocationButtonClickListener() {
            return MyLocationButtonClickListenerUtil.$default$getGInstanceOnMyLocationButtonClickListener(this);
        }

        default com.huawei.hms.maps.HuaweiMap.OnMyLocationButtonClickListener getHInstanceOnMyLocationButtonClickListener() {
            return MyLocationButtonClickListenerUtil.$default$getHInstanceOnMyLocationButtonClickListener(this);
        }

        class XImpl extends XObject implements OnMyLocationButtonClickListener {

            public XImpl(com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener gInstance, com.huawei.hms.maps.HuaweiMap.OnMyLocationButtonClickListener hInstance) {
                super(gInstance, hInstance);
            }

            public boolean onMyLocationButtonClick() {
                if (GlobalEnvSetting.isHms()) {
                    return ((com.huawei.hms.maps.HuaweiMap.OnMyLocationButtonClickListener) getHInstance()).onMyLocationButtonClick();
                } else {
                    return ((com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener) getGInstance()).onMyLocationButtonClick();
                }
            }
        }
    }

    public interface OnMyLocationChangeListener extends XInterface {

        default com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener getGInstanceOnMyLocationChangeListener() {
            return MyLocationChangeListenerHelper.$default$getGInstanceOnMyLocationChangeListener(this);
        }

        default Object getHInstanceOnMyLocationChangeListener() {
            return MyLocationChangeListenerHelper.$default$getHInstanceOnMyLocationChangeListener(this);
        }
    }

    public interface OnMyLocationClickListener extends XInterface {

        void onMyLocationClick(Location location);

        class XImpl extends XObject implements OnMyLocationClickListener {

            public XImpl(com.google.android.gms.maps.GoogleMap.OnMyLocationClickListener gInstance, com.huawei.hms.maps.HuaweiMap.OnMyLocationClickListener hInstance) {
                super(gInstance, hInstance);
            }

            public void onMyLocationClick(Location location) {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.HuaweiMap.OnMyLocationClickListener) getHInstance()).onMyLocationClick(location);
                } else {
                    ((com.google.android.gms.maps.GoogleMap.OnMyLocationClickListener) getGInstance()).onMyLocationClick(location);
                }
            }
        }
    }

    public interface OnPoiClickListener extends XInterface {

        void onPoiClick(PointOfInterest poi);

        default com.google.android.gms.maps.GoogleMap.OnPoiClickListener getGInstanceOnPoiClickListener() {
            return PoiClickListenerUtil.$default$getGInstanceOnPoiClickListener(this);
        }

        default com.huawei.hms.maps.HuaweiMap.OnPoiClickListener getHInstanceOnPoiClickListener() {
            return PoiClickListenerUtil.$default$getHInstanceOnPoiClickListener(this);
        }

        class XImpl extends XObject implements OnPoiClickListener {

            public XImpl(com.google.android.gms.maps.GoogleMap.OnPoiClickListener gInstance, com.huawei.hms.maps.HuaweiMap.OnPoiClickListener hInstance) {
                super(gInstance, hInstance);
            }

            public void onPoiClick(PointOfInterest poi) {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.HuaweiMap.OnPoiClickListener) getHInstance()).onPoiClick(poi == null ? null : (com.huawei.hms.maps.model.PointOfInterest) poi.getHInstance());
                } else {
                    ((com.google.android.gms.maps.GoogleMap.OnPoiClickListener) getGInstance()).onPoiClick(poi == null ? null : (com.google.android.gms.maps.model.PointOfInterest) poi.getGInstance());
                }
            }
        }
    }

    public interface OnPolygonClickListener extends XInterface {

        void onPolygonClick(Polygon polygon);

        default com.google.android.gms.maps.GoogleMap.OnPolygonClickListener getGInstanceOnPolygonClickListener() {
            return PolygonClickListenerUtil.$default$getGInstanceOnPolygonClickListener(this);
        }

        default com.huawei.hms.maps.HuaweiMap.OnPolygonClickListener getHInstanceOnPolygonClickListener() {
            return PolygonClickListenerUtil.$default$getHInstanceOnPolygonClickListener(this);
        }

        class XImpl extends XObject implements OnPolygonClickListener {

            public XImpl(com.google.android.gms.maps.GoogleMap.OnPolygonClickListener gInstance, com.huawei.hms.maps.HuaweiMap.OnPolygonClickListener hInstance) {
                super(gInstance, hInstance);
            }

            public void onPolygonClick(Polygon polygon) {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.HuaweiMap.OnPolygonClickListener) getHInstance()).onPolygonClick(polygon == null ? null : (com.huawei.hms.maps.model.Polygon) polygon.getHInstance());
                } else {
                    ((com.google.android.gms.maps.GoogleMap.OnPolygonClickListener) getGInstance()).onPolygonClick(polygon == null ? null : (com.google.android.gms.maps.model.Polygon) polygon.getGInstance());
                }
            }
        }
    }

    public interface SnapshotReadyCallback extends XInterface {

        void onSnapshotReady(Bitmap bitmap);

        class XImpl extends XObject implements SnapshotReadyCallback {

            public XImpl(com.google.android.gms.maps.GoogleMap.SnapshotReadyCallback gInstance, com.huawei.hms.maps.HuaweiMap.SnapshotReadyCallback hInstance) {
                super(gInstance, hInstance);
            }

            public void onSnapshotReady(Bitmap bitmap) {
                if (GlobalEnvSetting.isHms()) {
                    ((com.huawei.hms.maps.HuaweiMap.SnapshotReadyCallback) getHInstance()).onSnapshotReady(bitmap);
                } else {
                    ((com.google.android.gms.maps.GoogleMap.SnapshotReadyCallback) getGInstance()).onSnapshotReady(bitmap);
                }
            }
        }
    }
}
