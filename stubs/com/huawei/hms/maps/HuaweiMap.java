/* Stand-in for Huawei Map Kit (com.huawei.hms.maps), which no public registry serves: only the members this project calls, no map behind it. */
package com.huawei.hms.maps;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;

import com.huawei.hms.maps.model.Circle;
import com.huawei.hms.maps.model.GroundOverlay;
import com.huawei.hms.maps.model.IndoorBuilding;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.hms.maps.model.PointOfInterest;
import com.huawei.hms.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;

public class HuaweiMap {
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMapClickListener onMapClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener onCameraIdleListener;
    private boolean myLocationEnabled;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + markers.size(), options.getPosition());
        markers.add(marker);
        return marker;
    }
    public void clear() { markers.clear(); }
    public void moveCamera(CameraUpdate update) { }
    public UiSettings getUiSettings() { return uiSettings; }
    public Projection getProjection() { return new Projection(); }
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public void setOnMapClickListener(OnMapClickListener l) { onMapClickListener = l; }
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { onInfoWindowClickListener = l; }
    public void setInfoWindowAdapter(InfoWindowAdapter a) { infoWindowAdapter = a; }
    public void setOnCameraIdleListener(OnCameraIdleListener l) { onCameraIdleListener = l; }
    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener l) { }
    public void setOnCameraMoveListener(OnCameraMoveListener l) { }
    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener l) { }
    public void setOnCircleClickListener(OnCircleClickListener l) { }
    public void setOnGroundOverlayClickListener(OnGroundOverlayClickListener l) { }
    public void setOnIndoorStateChangeListener(OnIndoorStateChangeListener l) { }
    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener l) { }
    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener l) { }
    public void setOnMapLoadedCallback(OnMapLoadedCallback l) { }
    public void setOnMapLongClickListener(OnMapLongClickListener l) { }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { }
    public void setOnMarkerDragListener(OnMarkerDragListener l) { }
    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener l) { }
    public void setOnMyLocationClickListener(OnMyLocationClickListener l) { }
    public void setOnPoiClickListener(OnPoiClickListener l) { }
    public void animateCamera(CameraUpdate update, CancelableCallback callback) { }

    public interface CancelableCallback { void onCancel(); void onFinish(); }
    public interface InfoWindowAdapter { View getInfoContents(Marker marker); View getInfoWindow(Marker marker); }
    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnCameraMoveCanceledListener { void onCameraMoveCanceled(); }
    public interface OnCameraMoveListener { void onCameraMove(); }
    public interface OnCameraMoveStartedListener { void onCameraMoveStarted(int reason); }
    public interface OnCircleClickListener { void onCircleClick(Circle circle); }
    public interface OnGroundOverlayClickListener { void onGroundOverlayClick(GroundOverlay groundOverlay); }
    public interface OnIndoorStateChangeListener { void onIndoorBuildingFocused(); void onIndoorLevelActivated(IndoorBuilding building); }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
    public interface OnInfoWindowCloseListener { void onInfoWindowClose(Marker marker); }
    public interface OnInfoWindowLongClickListener { void onInfoWindowLongClick(Marker marker); }
    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnMapLoadedCallback { void onMapLoaded(); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng latLng); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMarkerDragListener { void onMarkerDrag(Marker marker); void onMarkerDragEnd(Marker marker); void onMarkerDragStart(Marker marker); }
    public interface OnMyLocationButtonClickListener { boolean onMyLocationButtonClick(); }
    public interface OnMyLocationClickListener { void onMyLocationClick(Location location); }
    public interface OnPoiClickListener { void onPoiClick(PointOfInterest poi); }
    public interface OnPolygonClickListener { void onPolygonClick(Polygon polygon); }
    public interface SnapshotReadyCallback { void onSnapshotReady(Bitmap bitmap); }
}
