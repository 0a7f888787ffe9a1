/*
 * Shows a map of nearby places and opens a detail form for whichever place the user taps. onCreate
 * copies its collaborators and theme rules from the host activity. onCreateView wraps the map view
 * and asks for the map asynchronously. onMapReady then requests location permission, centers the
 * camera and triggers the first data load. A later refreshMap call from outside draws the markers
 * and installs the tap and info-window handlers, with popupMap linking each marker to its
 * settings. An info-window click either sends a request or opens a vcard form built in
 * showVcardDialog. In single-detail mode the click stores markerTemp and issues a GET, whose
 * answer must come back through updatePlace.
 */
package com.meltalio.ambjriscore.gui.aroundme;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.model.menu.MenuEntry;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.data.model.FunctionsMenu;
import com.meltalio.ambjriscore.data.model.FieldsetPage;
import com.meltalio.ambjriscore.data.model.FieldsRowGroup;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;
import com.meltalio.ambjriscore.util.images.ResultHandler;
import com.meltalio.ambjriscore.util.permission.LocationPermission;
import com.meltalio.ambjriscore.util.permission.PermissionCallback;
import com.meltalio.ambjriscore.util.permission.PermissionRequester;
import com.meltalio.ambjriscore.util.images.ResultListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xms.g.maps.model.LatLng;

/**
 * Map fragment that wraps the support map in a MapTouchLayout, asks for GPS permission, places one
 * marker per AroundMeSettings entry and turns marker info-window clicks into either a server
 * request or a vcard form. Its collaborators come from the hosting BaseActivity's lastField in
 * onCreate; if that holder is null, no touch view is built and onCreateView returns null.
 */
public class MySupportMapFragmentG extends SupportMapFragment implements OnMapReadyCallback, PermissionCallback, ResultListener {

    public static final String TAG = MySupportMapFragmentG.class.getSimpleName();
    /**
     * View built by SupportMapFragment itself; onCreateView adds it as the child of mTouchView.
     */
    public View mOriginalContentView;
    /**
     * Returned from onCreateView; it stays null when onCreate found no data holder.
     */
    public MapTouchLayout mTouchView;
    protected BaseActivity activity;
    protected ImageView centerPinIV;
    protected FormField jsonField;
    protected LinearLayout centerPinShadowLayout;
    protected FormBuilder builder;
    protected GoogleMap googleMap;
    /**
     * Replaced on every location update; centerMapOnCoords prefers it over widgetDefaultCoords.
     */
    protected LatLng userCoords = null;
    protected LatLng widgetDefaultCoords = null;
    protected ArrayList<AroundMeSettings> popupList;
    /**
     * Maps each marker added in refreshMap to its settings; the info-window adapter, the click
     * listener and updatePlace all read it, and a refresh with a non-empty list replaces it.
     */
    protected HashMap<Marker, AroundMeSettings> popupMap;
    /**
     * Resolved lazily by the icon builders and assigned only while null, so the first resolved
     * ButtonItem stays for the fragment's lifetime; urlImagePinMap and vcardSubtype below follow
     * the same assign-once rule.
     */
    protected ButtonItem propertiesWidget = null;
    protected String vcardSubtype = null;
    protected String urlImagePinMap = null;
    protected String subtypeWidget;
    /**
     * Makes the first location fix recenter and reload once; later fixes only update userCoords.
     */
    protected boolean userCoordMatched = false;
    protected boolean fullscreen = false;
    protected LocationPermission gpsPermission = null;
    protected HashMap<String,ButtonItem> propertiesListPopup = null;
    protected HashMap<String,ButtonItem> propertiesListAroundMe = null;
    /**
     * Marker whose single-detail GET was sent last; updatePlace reads it to find the settings to
     * update.
     */
    protected Marker markerTemp;
    protected String singleDetailUrl = null;
    /**
     * True only when singleDetailUrl is non-null and non-empty.
     */
    protected boolean singleDetail = false;
    private AroundMeItem dataHolder;

    public static MySupportMapFragmentG newInstance(){
        return new MySupportMapFragmentG();
    }

    /**
     * Picks the popup ButtonItem for the subtype, using "default" when the subtype is blank,
     * "default" or unmapped. It then resolves the widget properties and loads the cached image at
     * urlImagePinMap. It returns that cached bitmap, or null when no URL resolves or the cache has
     * no drawable.
     */
    private Bitmap getBitmapIcon(String subtypeMarker) {
        ButtonItem item = null;
        if (subtypeMarker != null && !"".equals(subtypeMarker) && !subtypeMarker.equals("default")) {
            if(propertiesListPopup!=null && propertiesListPopup.containsKey(subtypeMarker))
                item = propertiesListPopup.get(subtypeMarker);
            else item = propertiesListPopup.get("default");
        } else {
            if(propertiesListPopup!=null && propertiesListPopup.containsKey("default"))
                item = propertiesListPopup.get("default");
        }

        if(propertiesWidget == null){
            // Widget style lookup: a specific subtypeWidget falls back to the "default" rule when
            // unmapped, and a blank or "default" subtype uses the "default" rule directly.
            if (subtypeWidget != null && !"".equals(subtypeWidget) && !subtypeWidget.equals("default")) {
                if(propertiesListAroundMe!=null && propertiesListAroundMe.containsKey(subtypeWidget))
                    propertiesWidget = propertiesListAroundMe.get(subtypeWidget);
                else if(propertiesListAroundMe!=null) propertiesWidget = propertiesListAroundMe.get("default");
            } else {
                if(propertiesListAroundMe!=null && propertiesListAroundMe.containsKey("default"))
                    propertiesWidget = propertiesListAroundMe.get("default");
            }
        }

        if(urlImagePinMap==null && propertiesWidget!=null && propertiesWidget.getPickerUrlImage()!=null)
            urlImagePinMap = propertiesWidget.getPickerUrlImage();

        if(vcardSubtype==null && propertiesWidget!=null && propertiesWidget.getVcardSubtype()!=null)
            vcardSubtype = propertiesWidget.getVcardSubtype();

        if (urlImagePinMap != null) {
            Drawable drawable = ImageCache.readDrawable(urlImagePinMap);
            if (drawable != null) {
                Bitmap.Config conf = Bitmap.Config.ARGB_8888;
                // The cached drawable must be a BitmapDrawable; any other Drawable type throws
                // ClassCastException here.
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap b2 = bd.getBitmap();

                // Worked example: a 100x100 bitmap with AppSettings.scale 1.5 gives 150x150, the
                // size used for the triangle canvas.
                int resizeHeight = (int)((b2.getHeight() * AppSettings.scale));
                int resizeWidth = (int)((b2.getWidth() * AppSettings.scale));

                Bitmap vict = Bitmap.createBitmap((int)(resizeWidth), (int)(resizeHeight), conf);
                Canvas canvas = new Canvas(vict);
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

                p.setStyle(Paint.Style.FILL_AND_STROKE);
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setStrokeCap(Paint.Cap.ROUND);

                if(item!=null && item.getBackgroundColor()!=null)
                    p.setColor(BaseTextStyle.parseColorOrTransparent(item.getBackgroundColor()));

                p.setStrokeWidth(FormBuilder.dpToPx(1));
                Path path = new Path();
                // Triangle from the top-left corner down to the bottom middle and back to the
                // top-right corner, e.g. (0,0), (75,150), (150,0) for a 150x150 canvas.
                path.moveTo(0, 0);
                path.lineTo((float)((resizeWidth) * 0.5),(float) ((resizeHeight)));
                path.lineTo((float)((resizeWidth)),(float) ((0)));
                path.lineTo((float)((0)),(float) ((0)));
                path.close();

                canvas.drawPath(path, p);// pointer triangle below the rounded box

                int resizeHeightIcon = (int)((b2.getHeight() * AppSettings.scale));
                int resizeWidthIcon = (int)((b2.getWidth() * AppSettings.scale));

                Bitmap icon = Bitmap.createScaledBitmap(b2, resizeWidthIcon, resizeHeightIcon, false);

                // Box is 1.2 times the icon size plus room for the triangle below it: 150x150
                // gives 180 wide and 180+150=330 high, with corner radius 180/8=22.5.
                Bitmap circle = Bitmap.createBitmap((int)((resizeWidthIcon) * 1.2), (int)((resizeHeightIcon) * 1.2)+resizeHeight, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(circle);
                p = new Paint(Paint.ANTI_ALIAS_FLAG);
                float round = (float)(((resizeWidthIcon)* 1.2) /8);

                if(item!=null && item.getBackgroundColor()!=null)
                    p.setColor(BaseTextStyle.parseColorOrTransparent(item.getBackgroundColor()));

                canvas.drawRoundRect(new RectF(0,0, (float)((resizeWidthIcon) * 1.2), (float)((resizeHeightIcon) * 1.2)),round,round,p);

                // Centers the triangle horizontally under the box: (180-150)*0.5=15 pixels from
                // the left, at y=180.
                canvas.drawBitmap(vict, (float) (((resizeWidthIcon) * 1.2 - resizeWidth)*0.5), (float) ((resizeHeightIcon) * 1.2),
                        null);

                int shadowWidth = (int)(FormBuilder.dpToPx(2));
                Bitmap shadow = Bitmap.createBitmap((int)((resizeWidthIcon) * 1.2)+shadowWidth, (int)((resizeHeightIcon) * 1.2)+resizeHeight+shadowWidth, conf);
                Bitmap bmAlpha = Bitmap.createScaledBitmap(circle, (int)((resizeWidthIcon) * 1.2), (int)((resizeHeightIcon) * 1.2)+resizeHeight, false);
                canvas = new Canvas(shadow);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                // LightingColorFilter with black multiply and add 1 turns every pixel nearly
                // black; alpha 100 makes that copy a translucent shadow, drawn offset behind the
                // original.
                paint.setColorFilter(new LightingColorFilter(Color.BLACK, 1));
                paint.setAlpha(100);
                canvas.drawBitmap(bmAlpha, shadowWidth, FormBuilder.dpToPx(1), paint);
                canvas.drawBitmap(circle, 0, 0, null);

                Bitmap finalImage = Bitmap.createBitmap((int)((resizeWidthIcon) * 1.2)+shadowWidth, (int)((resizeHeightIcon) * 1.2)+resizeHeight+shadowWidth+FormBuilder.dpToPx(2), conf);
                canvas = new Canvas(finalImage);
                canvas.drawBitmap(shadow, (0), (float) (FormBuilder.dpToPx(2)), null);
                // Icon is centered in the 1.2x box, e.g. offset (180-150)*0.5=15 on each axis,
                // plus the 2dp shift used for the shadow.
                canvas.drawBitmap(icon, (float) (((resizeWidthIcon) * 1.2 - resizeWidthIcon)*0.5), (float) (((resizeHeightIcon) * 1.2 - resizeHeightIcon)*0.5)+FormBuilder.dpToPx(2),
                        null);


                return b2;
            }
        }

        return null;
    }

    /**
     * Resolves the widget-level style the same way as getBitmapIcon, then scales the cached pin
     * image by AppSettings.scale. The image depends only on widget-level fields, so all markers
     * drawn in one refresh share it. Returns null without a URL or a cached drawable.
     */
    private Bitmap getBitmapIconNoStroke(String subtypeMarker){
        if(propertiesWidget == null){
            if (subtypeWidget != null && !"".equals(subtypeWidget) && !subtypeWidget.equals("default")) {
                if(propertiesListAroundMe!=null && propertiesListAroundMe.containsKey(subtypeWidget))
                    propertiesWidget = propertiesListAroundMe.get(subtypeWidget);
                else if(propertiesListAroundMe!=null) propertiesWidget = propertiesListAroundMe.get("default");
            } else {
                if(propertiesListAroundMe!=null && propertiesListAroundMe.containsKey("default"))
                    propertiesWidget = propertiesListAroundMe.get("default");
            }
        }

        if(urlImagePinMap==null && propertiesWidget!=null && propertiesWidget.getPickerUrlImage()!=null)
            urlImagePinMap = propertiesWidget.getPickerUrlImage();

        if(vcardSubtype==null && propertiesWidget!=null && propertiesWidget.getVcardSubtype()!=null)
            vcardSubtype = propertiesWidget.getVcardSubtype();

        if (urlImagePinMap != null) {
            Drawable drawable = ImageCache.readDrawable(urlImagePinMap);
            if (drawable != null) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap b2 = bd.getBitmap();
                
                int resizeHeightIcon = (int)((b2.getHeight() * AppSettings.scale));
                int resizeWidthIcon = (int)((b2.getWidth() * AppSettings.scale));
                // Filtered scaling smooths the result; e.g. 40x60 with scale 2 becomes 80x120.
                Bitmap finalImage = Bitmap.createScaledBitmap(b2, resizeWidthIcon, resizeHeightIcon, true);
                return finalImage;
            }
        }
        return null;
    }

    private void sendRequest(){
        // Errors are raised when any singleDetailUrl was supplied, even an empty one, because only
        // null counts as absent here.
        boolean throwIfError = singleDetailUrl!=null;
        builder.loadUrl(jsonField,throwIfError);
    }

    /**
     * Shows or hides the center pin and its shadow together; centerPinShadowLayout must be
     * non-null whenever centerPinIV is. Hiding also clears any animation set on both views.
     */
    private void showIcon(boolean flag){
        if(centerPinIV !=null){
            if(flag){
                centerPinIV.setVisibility(View.VISIBLE);
                centerPinShadowLayout.setVisibility(View.VISIBLE);
            }
            else{
                centerPinIV.clearAnimation();
                centerPinIV.setVisibility(View.GONE);
                centerPinShadowLayout.setVisibility(View.GONE);
                centerPinShadowLayout.clearAnimation();
            }
        }
    }

    /**
     * Builds a one-page form around a widget_vcard field and hands it to the activity's detail
     * dialog. Rows come from pairing getActionList with getPopups by index, and nothing is shown
     * unless both lists are non-empty and the same size. Example: keys ["header","Phone"] with
     * values ["Shop","123"] give a header row keyed "Shop" and a section row "Phone"/"123".
     */
    private void showVcardDialog(AroundMeSettings settings){

        String subtypeMarker = settings.getSubtype();
        ButtonItem item = null;
        // Unlike getBitmapIcon, an unmapped specific subtype leaves item null here, with no
        // "default" fallback.
        if (subtypeMarker != null && !"".equals(subtypeMarker) && !subtypeMarker.equals("default")) {
            if(propertiesListPopup!=null && propertiesListPopup.containsKey(subtypeMarker))
                item = propertiesListPopup.get(subtypeMarker);
        } else {
            if(propertiesListPopup!=null && propertiesListPopup.containsKey("default"))
                item = propertiesListPopup.get("default");
        }
        String imageUrl = null;
        if(item!=null && item.getUrlImage()!=null)
            imageUrl = item.getUrlImage();

        FormField wi = new FormField();
        if(vcardSubtype!=null) wi.setSubtype(vcardSubtype);
        if(imageUrl!=null) wi.setImageUrl(imageUrl);
        wi.setWidgetTypeId("widget_vcard");
        wi.setElement("widget_static");

        ArrayList<com.meltalio.ambjriscore.core.model.FormField> listDict = new ArrayList<>();
        wi.setDictRows(listDict);
        ArrayList<String> keys = settings.getActionList();
        ArrayList<String> values = settings.getPopups();
        if(keys!=null && values!=null && keys.size()>0 && keys.size() == values.size()){
            for(int i = 0 ; i < keys.size(); i++){
                com.meltalio.ambjriscore.core.model.FormField dr = new com.meltalio.ambjriscore.core.model.FormField();

                String key = keys.get(i);
                String value = values.get(i);
                // A "header" key turns the paired value into the row's key, so the header text
                // comes from the popups list.
                if("header".equals(key)){
                    dr.setKey(value);
                    dr.setTypeValue("header");
                }
                else {
                    dr.setKey(key);
                    dr.setTypeValue("section");
                    dr.setValue(value);
                }

                listDict.add(dr);
            }

            FieldsRowGroup ri = new FieldsRowGroup();
            ri.addField(wi);

            FieldsetPage fs = new FieldsetPage();
            fs.addRow(ri);
            fs.setLabel("");
            // The fieldset subtype comes from the lazily resolved widget properties, so it is only
            // applied once an icon builder or an earlier call has set propertiesWidget.
            if(propertiesWidget!=null && propertiesWidget.getVcardFieldsetSubtype()!=null)
                fs.setSubtype(propertiesWidget.getVcardFieldsetSubtype());
            // Any exception while building the route button, such as fewer than two GPS
            // coordinates, is swallowed. Because the rows are added only at the end, the dialog
            // then opens without the spacer and route rows.
            try{
                FieldsRowGroup btTemp = new FieldsRowGroup();
                FormField widgetTemp = new FormField();
                btTemp.addField(widgetTemp);
                widgetTemp.setElement("button_route");
                widgetTemp.setSubtype(subtypeWidget);
                ArrayList<String> values2 = new ArrayList<>();
                // Action params carry latitude then longitude as decimal strings, matching the
                // coordinate order used when placing markers.
                values2.add(Double.toString(settings.getGpsCoords().get(0)));
                values2.add(Double.toString(settings.getGpsCoords().get(1)));
                widgetTemp.setActionParams(values2);
                if (settings.getActionName() != null && !settings.getActionName().isEmpty()) {
                    String actionName = settings.getActionName() + settings.getSuffix();
                    widgetTemp.setAction(actionName);
                }
                if (settings.getImageName() != null && !settings.getImageName().isEmpty()) {
                    widgetTemp.setLabel(settings.getImageName());
                }

                FieldsRowGroup riEmpty = new FieldsRowGroup();
                FormField emptyWi = new FormField();
                riEmpty.addField(emptyWi);

                // The same empty row object is added three times as spacing before the route
                // button.
                fs.addRow(riEmpty);
                fs.addRow(riEmpty);
                fs.addRow(riEmpty);
                fs.addRow(btTemp);
            }
            catch(Exception e){}
            MenuEntry form = new MenuEntry();
            // The form's button menu state mirrors whether the builder is currently enabled.
            form.setButtonMenu(builder.isEnabled()?"enable":"disable");
            form.setFieldsets(new ArrayList<FieldsetPage>() {{add(fs);}});
            FunctionsMenu functionSpec = new FunctionsMenu();
            functionSpec.setFunctionElements(form);
            ServiceRequest actionRequest = new ServiceRequest();
            // The request reuses the function name, mac and session from the builder's error info,
            // so the dialog's request shares the current session values.
            actionRequest.setFunctionName(builder.getErrorInfo().getFunctionName());
            actionRequest.setMac(builder.getErrorInfo().getMac());
            actionRequest.setSession(builder.getErrorInfo().getSession());
            actionRequest.setFunction(functionSpec);
            activity.showDetailDialog(actionRequest);

        }
    }

    /**
     * Chooses the camera target by priority: user location, then the widget default, then the
     * current visible center. It copies the chosen point into AppSettings and jumps at fixed zoom
     * 11.5. Does nothing before the map is ready.
     */
    public void centerMapOnCoords(){
        if(googleMap!=null){
            com.google.android.gms.maps.model.LatLng coords = null;
            if(userCoords!=null) {
                // Converts from the org.xms LatLng kept in fields to the Google Maps LatLng that
                // the camera API needs.
                coords = new com.google.android.gms.maps.model.LatLng(userCoords.getLatitude(), userCoords.getLongitude());
            }
            else{
                if(widgetDefaultCoords!=null)
                    coords = new com.google.android.gms.maps.model.LatLng(widgetDefaultCoords.getLatitude(), widgetDefaultCoords.getLongitude());
                else
                    coords = googleMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
            }

            AppSettings.lastLatitude = coords.latitude;
            AppSettings.lastLongitude = coords.longitude;
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coords,11.5f));
        }
    }

    /**
     * Does nothing; drawables delivered through this listener are not used here.
     */
    @Override
    public void notifyImage(Drawable mIcon1, int requestCode) {
    }

    @Override
    public void handleResult(int requestCode) {
        // Passes this fragment as the listener so ResultHandler can call back into it.
        ResultHandler.handleResult(this,requestCode);
    }

    @Override
    public void notifyPermissionDenied(int requestCode) {
        // gpsPermission is null when onCreate had no data holder, and then a denial has no effect.
        if(gpsPermission!=null) gpsPermission.showSettingsDialog();
    }

    @Override
    public void notifyPermissionGranted(int requestCode) {
        // Enables the my-location layer only if the map already exists. onMapReady requests
        // permission after storing the map, so a grant from that request finds it set.
        if(googleMap!=null){
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults)
    {
        // Only REQUEST_CODE_200 is handled. An empty grantResults array, as when the request is
        // cancelled, is treated as a denial.
        switch (requestCode){
            case PermissionRequester.REQUEST_CODE_200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    notifyPermissionGranted(requestCode);
                } else {
                    notifyPermissionDenied(requestCode);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the host is not a BaseActivity, the cast exception is swallowed and dataHolder stays
        // null, leaving every collaborator unset.
        if(getActivity()!=null){
            try{
                dataHolder = ((BaseActivity)getActivity()).lastField;
            }
            catch(Exception e){}
        }
        if(dataHolder!=null){
            activity = dataHolder.getActivity();
            builder = dataHolder.getPanel();
            centerPinIV = dataHolder.getIcon();
            centerPinShadowLayout = dataHolder.getContainer();
            jsonField = dataHolder.getFilter();
            fullscreen = dataHolder.isVisible();
            singleDetailUrl = dataHolder.getLabel();
            singleDetail = singleDetailUrl!=null && !"".equals(singleDetailUrl);
            widgetDefaultCoords = dataHolder.getLocation();
            // jsonField must be non-null whenever a data holder exists, or this throws. A missing
            // subtype becomes "default".
            subtypeWidget = jsonField.getSubtype()!=null?jsonField.getSubtype():"default";
            // Raw casts of the theme rules; either map is null when the theme has no such element,
            // which the lookups check before using it.
            propertiesListPopup = (HashMap)ThemeManager.getInstance().getRulesByElement().get("aroundme_popup");
            propertiesListAroundMe = (HashMap)ThemeManager.getInstance().getRulesByElement().get("aroundme");
            // The permission helper is created only here, so onMapReady skips all setup when there
            // was no data holder.
            gpsPermission = new LocationPermission(activity,MySupportMapFragmentG.this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // Setup view
        mOriginalContentView = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);

        if(dataHolder!=null){
            mTouchView = new MapTouchLayout(activity,builder,centerPinIV,centerPinShadowLayout);
            mTouchView.addView(mOriginalContentView);
        }

        // The map is requested even without a data holder; onMapReady then only stores it.
        getMapAsync(this);
        return mTouchView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        // Order matters here. Permission is requested first, then the listeners are attached, and
        // then the camera is centered and data loaded at once from default coordinates. The first
        // location fix repeats the centering and loading one more time.
        if(googleMap!=null && gpsPermission!=null){
            gpsPermission.requestPermissions();
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            this.googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    MySupportMapFragmentG.this.userCoords = new LatLng(location.getLatitude(),location.getLongitude());
                    // Called on every location update, not only the first.
                    activity.setDrawerLockMode(1);
                    if(!userCoordMatched){
                        userCoordMatched = true;
                        centerMapOnCoords();
                        sendRequest();
                    }
                }
            });
            // Each camera move overwrites AppSettings' last coordinates with the new visible
            // center, so they track panning after centerMapOnCoords.
            this.googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    com.google.android.gms.maps.model.LatLng coords = null;
                    coords = MySupportMapFragmentG.this.googleMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
                    AppSettings.lastLatitude = coords.latitude;
                    AppSettings.lastLongitude = coords.longitude;
                }
            });

            centerMapOnCoords();
            sendRequest();
        }
    }

    /**
     * A null or empty list leaves the current markers and popupMap untouched, but the listeners
     * below are still installed. Otherwise the map is cleared and each entry becomes a marker.
     * Entries that throw, for example with too few coordinates, are skipped silently.
     */
    public void refreshMap(ArrayList<AroundMeSettings> list){
        if(googleMap!=null){

            if(list!=null && list.size()>0){
                popupList = list;
                popupMap = new HashMap<Marker, AroundMeSettings>();
                googleMap.clear();

                for(AroundMeSettings settings:popupList){
                    try{

                        Bitmap resizeImage = getBitmapIconNoStroke(settings.getSubtype());
                        com.google.android.gms.maps.model.LatLng coords = new com.google.android.gms.maps.model.LatLng(settings.getGpsCoords().get(0), settings.getGpsCoords().get(1));

                        MarkerOptions mo = new MarkerOptions()
                                .position(coords);
                        // Without a pin image the marker keeps the map's default icon.
                        if(resizeImage!=null)
                            mo.icon(BitmapDescriptorFactory.fromBitmap(resizeImage));

                        Marker temp = googleMap.addMarker(mo);
                        popupMap.put(temp,settings);
                    }catch(Exception e){}
                }
            }

            // Tapping the map brings back the center pin that opening an info window hides.
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
                    showIcon(true);
                }
            });

            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    if(popupMap!=null){
                        AroundMeSettings settings = popupMap.get(marker);
                        // A non-blank gpsValue takes precedence and sends the builder's default
                        // request.
                        if(builder!=null && settings!=null && settings.getGpsValue()!=null && settings.getGpsValue().trim().length()>0)
                            builder.sendDefaultRequest(settings.getActionParams(), settings.isGpsDefaultFlag(), settings.getGpsValue(), settings.getHeaderTitle(), null);
                        else if(MySupportMapFragmentG.this.singleDetail){ //DO SINGLE_DETAIL CALL
                            // centerFlag false means the place's details have not been loaded yet.
                            // updatePlace sets it after loading, so a later click on the same
                            // marker opens the vcard directly.
                            if(!settings.isCenterFlag()){
                                String tempSingleDetailUrl = MySupportMapFragmentG.this.singleDetailUrl;
                                String tempLat = String.valueOf(settings.getGpsCoords().get(0));
                                String tempLng = String.valueOf(settings.getGpsCoords().get(1));
                                String tempSuffix = settings.getSuffix();
                                markerTemp = marker;
                                builder.showActivityOverlay();
                                // URL is the prefix followed by latitude, longitude and suffix,
                                // e.g. prefix "base/" with 45.1, 9.2 and suffix "A7" gives
                                // "base/45.1/9.2/A7". The answer is expected through updatePlace.
                                builder.sendRequestWithMethod(null,false,tempSingleDetailUrl+tempLat+"/"+tempLng+"/"+tempSuffix,"GET","async",null);
                            }
                            else{
                                if(settings.getActionList()!=null) showVcardDialog(settings);
                            }
                        }
                        else{
                            showVcardDialog(settings);
                        }
                    }
                }
            });

            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // Opening an info window hides the center pin so it does not cover the popup.
                    showIcon(false);
                    AroundMeSettings settings = null;
                    if(popupMap!=null) settings = popupMap.get(marker);
                    // Returning a non-null view here makes the map use it as the whole info
                    // window, so getInfoContents is not consulted.
                    LinearLayout infoPrincipalLayout = new LinearLayout(activity);
                    if(settings!=null){
                        String key = null;
                        key = settings.getSubtype();

                        LinearLayout orizontalLayout = new LinearLayout(activity);
                        infoPrincipalLayout.addView(orizontalLayout);
                        orizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                        new AroundMePopupDecorator(key,0).decorate(orizontalLayout);
                        LinearLayout orizontalLayout2 = new LinearLayout(activity);
                        LinearLayout verticalLayout = new LinearLayout(activity);
                        verticalLayout.setOrientation(LinearLayout.VERTICAL);
                        verticalLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        orizontalLayout.addView(orizontalLayout2);
                        orizontalLayout.addView(verticalLayout);

                        ImageView imageView = new ImageView(activity);

                        TextView staticDataTv = new TextView(activity);
                        TextView infoDataTv = new TextView(activity);

                        verticalLayout.addView(staticDataTv);
                        verticalLayout.addView(infoDataTv);

                        new AroundMePopupDecorator(key,0).decorate(staticDataTv);
                        new AroundMePopupDecorator(key,1).decorate(infoDataTv);

                        orizontalLayout2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
                        orizontalLayout2.setGravity(Gravity.CENTER);
                        orizontalLayout2.addView(imageView);
                        new AroundMePopupDecorator(key).decorate(imageView);

                        List<String> keyList = settings.getInfoKeys();
                        List<String> valueList = settings.getInfoValues();
                        // The first value becomes the title line. When the key and value lists
                        // match in size, each later pair adds a "key value" line. Example: keys
                        // [k,"Tel","Open"] with values ["Shop","123","9-18"] give title "Shop" and
                        // details "Tel 123\nOpen 9-18\n".
                        if(valueList!=null && valueList.size()>0){
                            staticDataTv.setText(valueList.get(0));
                            if(keyList!=null && keyList.size()==valueList.size()){
                                StringBuilder sb = new StringBuilder();
                                for(int i = 1;i<keyList.size();i++){
                                    sb.append(keyList.get(i));
                                    sb.append(" ");
                                    sb.append(valueList.get(i));
                                    sb.append("\n");
                                }

                                infoDataTv.append(sb.toString());
                            }
                        }
                    }
                    return infoPrincipalLayout;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
        }
    }

    /**
     * Takes the single-detail answer for markerTemp, so a single-detail click must have set
     * markerTemp and popupMap first. The answer is accepted only when its first row's value equals
     * the stored suffix, ignoring case, and its first child row is typed "detail". The marker's
     * settings are then replaced and the vcard is shown.
     */
    public void updatePlace(FormField wi) {
        // Runs first, even when the answer is later rejected.
        builder.refreshActivity();
        AroundMeSettings oldSettings = popupMap.get(markerTemp);
        if(wi!=null && wi.getDictRows()!=null && wi.getDictRows().size()>0){
            com.meltalio.ambjriscore.core.model.FormField temp = wi.getDictRows().get(0);
            if(temp!=null && temp.getDictRows()!=null && temp.getDictRows().size()>0 && temp.getValue().equalsIgnoreCase(oldSettings.getSuffix())){
                temp = temp.getDictRows().get(0);
                if(temp!=null && temp.getTypeValue() != null && temp.getTypeValue().equalsIgnoreCase("detail")){
                    ArrayList<String> keys = new ArrayList<>();
                    ArrayList<String> values = new ArrayList<>();
                    // Keys and values are split on '|' with limit -1, which keeps trailing empty
                    // fields: "a|b|" yields three entries.
                    keys.addAll(Arrays.asList(temp.getKey().split("\\|",-1)));
                    values.addAll(Arrays.asList(temp.getValue().split("\\|",-1)));

                    // A pipe-count mismatch between keys and values rejects the update and shows
                    // nothing.
                    if(keys.size()==values.size()){
                        oldSettings.setInfoKeys(keys);
                        oldSettings.setInfoValues(values);
                        oldSettings.setCenterFlag(true);
                        popupMap.put(markerTemp,oldSettings);
                        showVcardDialog(oldSettings);
                    }
                }
            }
        }
    }
}
