/*
 * Runs a map fragment for an around-me screen. In onCreate it copies its setup from the activity's
 * lastField holder, and onCreateView wraps the map view in a MapTouchLayout. Once the map is
 * ready, it requests location permission, subscribes to fused location updates, centers the camera
 * and asks the FormBuilder to load point data. refreshMap draws one marker per AroundMeSettings
 * and records it in popupMap, which the info-window callbacks later search by marker id.
 * updatePlace matches a fetched detail to markerTemp, the marker whose detail request is pending.
 * Theme rules under "aroundme" and "aroundme_popup" supply pin images and colours.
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
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.data.model.FieldsRowGroup;
import com.meltalio.ambjriscore.data.model.FieldsetPage;
import com.meltalio.ambjriscore.data.model.FunctionsMenu;
import com.meltalio.ambjriscore.model.menu.MenuEntry;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;
import com.meltalio.ambjriscore.util.permission.LocationPermission;
import com.meltalio.ambjriscore.util.permission.PermissionCallback;
import com.meltalio.ambjriscore.util.permission.PermissionRequester;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationAvailability;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xms.g.maps.CameraUpdate;
import org.xms.g.maps.CameraUpdateFactory;
import org.xms.g.maps.ExtensionMap;
import org.xms.g.maps.OnMapReadyCallback;
import org.xms.g.maps.model.BitmapDescriptorFactory;
import org.xms.g.maps.model.LatLng;
import org.xms.g.maps.model.Marker;
import org.xms.g.maps.model.MarkerOptions;

/*
 * Handles Map functionality to show GPS coordinates and their widgets on the map.
 *
 * */
public class MySupportMapFragmentH extends HuaweiSupportMapFragment implements OnMapReadyCallback, PermissionCallback {

    /**
     * Log tag, taken from the class's simple name.
     */
    public static final String TAG = MySupportMapFragmentH.class.getSimpleName();

    /**
     * Map handle stored in onMapReady; stays null until then, and the map methods below check it
     * before use.
     */
    protected ExtensionMap extensionMap;

    /**
     * Activity taken from the data holder. It is the Context for every view and location client
     * built here and the target for the detail dialog.
     */
    protected BaseActivity activity;

    /**
     * Builder that loads marker data, sends popup and detail requests, and supplies the session
     * values copied into vCard events.
     */
    protected FormBuilder builder;

    /**
     * Setup holder read from BaseActivity.lastField in onCreate. While it is null, none of the
     * fields below are filled and no touch wrapper is built.
     */
    private AroundMeItem dataHolder;

    /**
     * Latest user position from location updates; centerMapOnCoords prefers it over every other
     * center.
     */
    protected LatLng userCoords = null;

    /**
     * Fallback center from the holder, used while no user position is known.
     */
    protected LatLng widgetDefaultCoords = null;

    /**
     * Theme rule for the widget subtype. Either icon builder resolves it once, and later calls
     * reuse it; showVcardDialog also reads its fieldset subtype.
     */
    protected ButtonItem propertiesWidget = null;

    /**
     * Widget subtype from jsonField, or "default" when the field has none. It is the key into the
     * "aroundme" rules and the subtype of the route button.
     */
    protected String subtypeWidget;

    /**
     * vCard subtype copied from propertiesWidget the first time an icon is built, then reused for
     * every vCard FormField.
     */
    protected String vcardSubtype = null;

    /**
     * Pin image URL copied once from propertiesWidget; the image itself is read through
     * ImageCache.
     */
    protected String urlImagePinMap = null;

    /**
     * "aroundme_popup" theme rules keyed by popup subtype, with "default" as the generic entry.
     */
    protected HashMap<String, ButtonItem> propertiesListPopup;

    /**
     * "aroundme" theme rules keyed by widget subtype, with "default" as the generic entry.
     */
    protected HashMap<String, ButtonItem> propertiesListAroundMe;

    /**
     * Map from marker to its popup settings, handed in by the refreshMap caller. The click
     * callbacks search it by marker id, not by Marker equality.
     */
    protected HashMap<Marker, AroundMeSettings> popupMap;

    /**
     * Popup list last passed to refreshMap with content.
     */
    protected ArrayList<AroundMeSettings> popupList;

    /**
     * Marker whose detail GET was sent; updatePlace uses it as the key into popupMap.
     */
    protected Marker markerTemp;

    /**
     * Set on the first location result, so that recentering and reloading happen only once per
     * fragment.
     */
    protected boolean userCoordMatched = false;

    protected boolean fullscreen = false;

    /**
     * True when singleDetailUrl is non-empty; it selects the detail-fetch branch of an info-window
     * click.
     */
    protected boolean singleDetail;

    /**
     * Base URL for detail requests; latitude, longitude and suffix are appended to it.
     */
    protected String singleDetailUrl = null;

    /**
     * Field that describes the widget. Its subtype picks the theme rule, and it is passed to
     * builder.loadUrl.
     */
    protected FormField jsonField;

    /**
     * Center pin image. It is hidden while an info window is open and shown again on a map tap.
     */
    protected ImageView centerPinIV;

    /**
     * Shadow container for the center pin; it is shown and hidden together with centerPinIV.
     */
    protected LinearLayout centerPinShadowLayout;

    /**
     * Permission helper built in onCreate with this fragment as its callback. onMapReady stops
     * early when it is null.
     */
    protected LocationPermission gpsPermission;

    /**
     * Last known location stored by getMyLocation.
     */
    private Location myLocation;

    /**
     * Client holding the current update registration, kept so that it can be removed later.
     */
    private FusedLocationProviderClient locationClient;

    /**
     * Callback currently registered with locationClient; it is cleared in onDestroy after removal.
     */
    private LocationCallback locationCallback;

    /**
     * Map view built by the superclass, placed inside mTouchView.
     */
    public View mOriginalContentView;

    /**
     * Wrapper layout returned as the fragment's view; it receives the center pin views.
     */
    public MapTouchLayout mTouchView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Removes the update registration so that location callbacks stop reaching this fragment
        // after it is destroyed. Nulling the callback prevents a second removal.
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
            locationCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null)
        {
            // A wrong activity type or a failed read is swallowed here, leaving dataHolder null
            // and the fragment without setup.
            try
            {
                dataHolder=((BaseActivity) getActivity()).lastField;
            }
            catch (Exception ex){
            }
        }
        if(dataHolder!=null)
        {
            activity = dataHolder.getActivity();
            builder = dataHolder.getPanel();
            centerPinIV = dataHolder.getIcon();
            centerPinShadowLayout= dataHolder.getContainer();
            jsonField = dataHolder.getFilter();
            fullscreen = dataHolder.isVisible();
            singleDetailUrl =dataHolder.getLabel();
            // An empty label is treated like a null one: "" gives false, and any non-empty base
            // gives true.
            singleDetail=singleDetailUrl!=null && !"".equals(singleDetailUrl);
            widgetDefaultCoords = dataHolder.getLocation();
            // Falls back to "default", the same key that the rule lookups use as the generic
            // entry.
            subtypeWidget = (jsonField.getSubtype() != null ? jsonField.getSubtype() : "default");
            // Each element's rule map is cast to a String-to-ButtonItem map; a missing element
            // gives null, which the lookups check before use.
            propertiesListPopup = (HashMap<String, ButtonItem>) ThemeManager.getInstance().getRulesByElement().get("aroundme_popup");
            propertiesListAroundMe = (HashMap<String, ButtonItem>) ThemeManager.getInstance().getRulesByElement().get("aroundme");
            // Grant and denial results come back to notifyPermissionGranted and
            // notifyPermissionDenied in this fragment.
            gpsPermission = new LocationPermission(activity, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The touch wrapper, and with it the map view, is built only when setup data exists.
        if (dataHolder != null)
        {
            // The superclass creates the real map view, which is then nested inside mTouchView.
            mOriginalContentView = super.onCreateView(inflater, container, savedInstanceState);
            mTouchView = new MapTouchLayout(
                    activity,
                    builder,
                    centerPinIV,
                    centerPinShadowLayout);
            mTouchView.addView(mOriginalContentView);
        }
        // Asks for the map in every case. onMapReady then stores it, but returns before any setup
        // when gpsPermission was never created.
        this.getMapAsync(this);
        return mTouchView;
    }

    /**
     * Prepares a marker using Bitmap properties and methods
     */
    private Bitmap getBitmapIcon(String markerImageName) {

        // Picks the popup rule: the named subtype if it is present, otherwise "default". A null,
        // empty or "default" name goes straight to "default".
        ButtonItem propertiesPopup = null;
        if (markerImageName != null && !"".equals(markerImageName) && !markerImageName.equals("default")) {
            if (propertiesListPopup != null && propertiesListPopup.containsKey(markerImageName))
                propertiesPopup = propertiesListPopup.get(markerImageName);
            else
                propertiesPopup = propertiesListPopup.get("default");
        } else {
            if (propertiesListPopup != null && propertiesListPopup.containsKey("default"))
                propertiesPopup = propertiesListPopup.get("default");
        }

        // Resolves the widget rule only on the first call. A non-default subtype that is missing
        // from the rules falls back to the "default" entry.
        if (propertiesWidget == null) {
            if (subtypeWidget != null && !"".equals(subtypeWidget) && !subtypeWidget.equals("default")) {
                if (propertiesListAroundMe != null && propertiesListAroundMe.containsKey(subtypeWidget))
                    propertiesWidget = propertiesListAroundMe.get(subtypeWidget);
                else if (propertiesListAroundMe != null)
                    propertiesWidget = propertiesListAroundMe.get("default");
            } else {
                if (propertiesListAroundMe != null && propertiesListAroundMe.containsKey("default"))
                    propertiesWidget = propertiesListAroundMe.get("default");
            }
        }
        // The image URL and vCard subtype are copied only while still null, so the first values
        // found stay for the fragment's lifetime.
        if (urlImagePinMap == null && propertiesWidget != null && propertiesWidget.getPickerUrlImage() != null)
            urlImagePinMap = propertiesWidget.getPickerUrlImage();
        if (vcardSubtype == null && propertiesWidget != null && propertiesWidget.getVcardSubtype() != null)
            vcardSubtype = propertiesWidget.getVcardSubtype();

        if (urlImagePinMap != null) {
            // Reads the pin image from the cache; when it is not there, the method returns null.
            Drawable overlay = ImageCache.readDrawable(urlImagePinMap);
            if (overlay != null) {
                Bitmap.Config conf = Bitmap.Config.ARGB_8888;
                Bitmap bmp = ((BitmapDrawable)overlay).getBitmap();

                // iconWidth holds the bitmap height and iconHeight holds its width, and both are
                // multiplied by AppSettings.scale. For example, a 40-wide, 60-high bitmap at scale
                // 1.5 gives iconHeight 60 and iconWidth 90.
                int iconWidth = bmp.getHeight();
                int iconHeight = bmp.getWidth();

                iconWidth *= AppSettings.scale;
                iconHeight *= AppSettings.scale;

                // Pointer bitmap with the same size as the scaled icon, filled in the popup
                // background colour when one is set.
                Bitmap b = Bitmap.createBitmap(iconHeight,iconWidth, conf);
                Canvas canvas = new Canvas(b);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                if(propertiesPopup!=null && propertiesPopup.getBackgroundColor()!=null)
                    paint.setColor(BaseTextStyle.parseColorOrTransparent(propertiesPopup.getBackgroundColor()));
                paint.setStrokeWidth(FormBuilder.dpToPx(1));


                // Triangle from top-left to bottom-middle to top-right: a downward pointer placed
                // under the box.
                Path path = new Path();
                path.moveTo(0, 0);
                path.lineTo((float) (iconHeight*0.5), iconWidth);
                path.lineTo(iconHeight, 0);
                path.lineTo(0, 0);

                path.close();
                canvas.drawPath(path, paint);
                Bitmap bOverlay = Bitmap.createScaledBitmap(bmp, iconHeight, iconWidth, false);

                // Box is 1.2 times the icon on each side. With iconHeight 60 and iconWidth 90 the
                // box is 72 by 108, and markerHeight is 90 plus 108, which is 198.
                double _iconHeight = 1.2* iconHeight;
                double _iconWidth = 1.2* iconWidth;
                // rounded box on top, pointer below it
                int markerHeight = iconWidth + (int)_iconWidth;

                Bitmap c = Bitmap.createBitmap((int)_iconHeight, markerHeight, conf);
                Canvas canvas2 = new Canvas(c);
                Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
                double rounded=8;
                if(propertiesPopup!=null && propertiesPopup.getBackgroundColor()!=null)
                    paint2.setColor(BaseTextStyle.parseColorOrTransparent(propertiesPopup.getBackgroundColor()));

                // Rounded box across the top of the marker, with a corner radius of box width
                // divided by 8, which is 9 for a 72-wide box.
                canvas2.drawRoundRect(new RectF(0, 0, (float)_iconHeight, (float)_iconWidth), (float)(_iconHeight/rounded), (float)(_iconHeight/rounded), paint2);

                // Pointer goes directly under the box and is centered horizontally: it starts at
                // (72 minus 60) divided by 2, which is 6.
                canvas2.drawBitmap(b, (float) ((_iconHeight - iconHeight) * 0.5), (float) _iconWidth, null);

                int margin =FormBuilder.dpToPx(2);
                Bitmap shadowbmp = Bitmap.createBitmap((int)_iconHeight + margin, markerHeight + margin, conf);

                Bitmap cp = Bitmap.createScaledBitmap(c, (int)(_iconHeight), markerHeight, false);
                Canvas shadowcanvas = new Canvas(shadowbmp);
                Paint shadowpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                shadowpaint.setAntiAlias(true);
                shadowpaint.setStyle(Paint.Style.FILL);
                // Multiplying by black and adding 1 turns every pixel almost black; with alpha 100
                // of 255 this gives a translucent shadow.
                LightingColorFilter filter = new LightingColorFilter(Color.BLACK, 1);
                shadowpaint.setColorFilter(filter);
                shadowpaint.setAlpha(100);//transparency value
                // Shadow is drawn margin to the right and 1dp down, then the marker is drawn over
                // it at the origin.
                shadowcanvas.drawBitmap(cp, 1*margin, 1*FormBuilder.dpToPx(1), shadowpaint);
                shadowcanvas.drawBitmap(c, 0.0f, 0.0f, null);


                //margin for icon
                Bitmap finalShadow = Bitmap.createBitmap((int)_iconHeight + margin, markerHeight + margin + FormBuilder.dpToPx(2), conf);

                Canvas finalcanvas = new Canvas(finalShadow);
                finalcanvas.drawBitmap(shadowbmp, 0.0f, FormBuilder.dpToPx(2), null);

                finalcanvas.drawBitmap(bOverlay, (float) ((_iconHeight - iconHeight) * 0.5), (float) ((_iconWidth - iconWidth) * 0.5) + FormBuilder.dpToPx(2), null);

                return bmp;
            }
        }

        return null;
    }

    /**
     * Prepares a markers using Bitmap properties and methods
     */
    private Bitmap getBitmapIconNoStroke(String markerImageName) {
        // Same one-time widget rule resolution as in getBitmapIcon; the marker name argument does
        // not affect the result.
        if (propertiesWidget == null) {
            if (subtypeWidget != null && !"".equals(subtypeWidget) && !subtypeWidget.equals("default")) {
                if (propertiesListAroundMe != null && propertiesListAroundMe.containsKey(subtypeWidget))
                    propertiesWidget = propertiesListAroundMe.get(subtypeWidget);
                else if (propertiesListAroundMe != null)
                    propertiesWidget = propertiesListAroundMe.get("default");
            } else {
                if (propertiesListAroundMe != null && propertiesListAroundMe.containsKey("default"))
                    propertiesWidget = propertiesListAroundMe.get("default");
            }
        }
        if (urlImagePinMap == null && propertiesWidget != null && propertiesWidget.getPickerUrlImage() != null)
            urlImagePinMap = propertiesWidget.getPickerUrlImage();
        if (vcardSubtype == null && propertiesWidget != null && propertiesWidget.getVcardSubtype() != null)
            vcardSubtype = propertiesWidget.getVcardSubtype();

        if (urlImagePinMap != null) {
            Drawable overlay = ImageCache.readDrawable(urlImagePinMap);
            if (overlay != null) {
                Bitmap bmp = ((BitmapDrawable)overlay).getBitmap();

                int iconWidth = bmp.getHeight();
                int iconHeight = bmp.getWidth();

                iconWidth *= AppSettings.scale;
                iconHeight *= AppSettings.scale;
                // Returns the pin scaled by AppSettings.scale with filtering; a 40 by 60 image at
                // scale 2 becomes 80 by 120. It returns null when there is no URL or no cached
                // image, and refreshMap then keeps the map's default marker icon.
                return Bitmap.createScaledBitmap(bmp, iconHeight, iconWidth, true);
            }
        }
        return null;
    }

    private void getMyLocation() {
        // Asks the fused client for the last known location; the result is stored only when the
        // asynchronous task completes.
        Task<Location> lastLocation = LocationServices.getFusedLocationProviderClient(activity).getLastLocation();
        lastLocation.addOnCompleteListener(task -> {
            if (lastLocation != null) {
                myLocation = lastLocation.getResult();
                myLocation.getLatitude();
                myLocation.getLongitude();
            }
        });
    }

    @Override
    public void onMapReady(ExtensionMap map) {

        this.extensionMap = map;
        if (this.extensionMap != null) {

            // Without a permission helper the map is stored but nothing else is set up, and no
            // data is requested.
            if (gpsPermission == null)
                return;
            // Permission is requested first. The my-location layer is enabled only later, in
            // notifyPermissionGranted.
            gpsPermission.requestPermissions();

            if (extensionMap != null
                    && extensionMap.getUiSettings() != null)
                extensionMap.getUiSettings().setMyLocationButtonEnabled(true);

            // Registers location updates. The first result recenters the map and reloads the
            // markers.
            setOnMyLocationChangeListener();

            setOnCameraChangeListener();

            // Unless an earlier update already set userCoords, this centers on widgetDefaultCoords
            // or on the current visible center.
            centerMapOnCoords();

            // Asks the builder to load marker data for jsonField.
            sendRequest();
        }
    }

    //Initialize refresh Marker
    public void refreshMap(ArrayList<AroundMeSettings> popupsArray,
                           HashMap<Marker, AroundMeSettings> popupMap) {

        // Before onMapReady has stored the map, nothing is drawn and no listeners are registered.
        if (extensionMap == null)
            return;

        // Markers are replaced only for a non-empty list with a non-null map. Otherwise the
        // existing markers stay and only the listeners are set again.
        if (popupsArray != null && popupsArray.size() > 0 && popupMap != null) {
            this.popupList = popupsArray;
            this.popupMap = popupMap;

            // Clears every marker before redrawing, so repeated refreshes do not stack pins.
            // Entries for the removed markers stay in popupMap unless the caller passes a fresh
            // map.
            extensionMap.clear();

            // Iterate over the custom PinPoint single and multiple structures, then add the point to the map
            // and draw it
            for (AroundMeSettings popup : popupList) {

                // A popup that throws, for example through missing or non-Double coordinates, is
                // skipped silently while the others are still drawn.
                try {
                    Bitmap bm;
                    bm = getBitmapIconNoStroke(popup.getSubtype());

                    // Element 0 is read as latitude and element 1 as longitude; both must be boxed
                    // Doubles for the casts below.
                    List<?> pointsCoord = popup.getGpsCoords();

                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(new LatLng((Double) pointsCoord.get(0), (Double) pointsCoord.get(1)));
                    if (bm != null)
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bm));
                    Marker markerD = extensionMap.addMarker(markerOptions);
                    // Records the marker so that the click callbacks can find its settings later.
                    this.popupMap.put(markerD, popup);
                } catch (Exception e) {
                }
            }
        }

        extensionMap.setOnMapClickListener(new ExtensionMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latlng) {
                // A tap on empty map shows the center pin again, after an info window had hidden
                // it.
                showIcon(true);
            }

        });

        //inflate view on marker click
        extensionMap.setInfoWindowAdapter(new ExtensionMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker arg0){
                // getInfoWindow never returns null, so the map uses the whole custom window and
                // these contents are not needed.
                return null;
            }

            @Override
            public View getInfoWindow(Marker marker) {
                // Hides the center pin while the window is open.
                showIcon(false);
                AroundMeSettings propertiesPopup=null;

                // Looks the marker up by id. With no match, settings stay null and an empty layout
                // is returned as the window.
                HashMap<Marker, AroundMeSettings> currentPopupMap = MySupportMapFragmentH.this.popupMap;
                if(currentPopupMap!=null) {
                    for (Marker _marker : currentPopupMap.keySet()) {
                        if (_marker.getId().equals(marker.getId())) {
                            propertiesPopup = MySupportMapFragmentH.this.popupMap.get(_marker);
                            break;
                        }
                    }
                }

                LinearLayout rootLayout = new LinearLayout(activity);

                if(propertiesPopup!=null) {
                    String subtypeW = propertiesPopup.getSubtype();

                    LinearLayout layout = new LinearLayout(activity);
                    rootLayout.addView(layout);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    // The decorator index selects the style: 0 for the container and the first
                    // text, 1 for the list text.
                    new AroundMePopupDecorator(subtypeW, 0).decorate(layout);

                    LinearLayout externalLayoutLeft = new LinearLayout(activity);
                    LinearLayout externalLayoutRight = new LinearLayout(activity);
                    externalLayoutRight.setOrientation(LinearLayout.VERTICAL);
                    externalLayoutRight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    layout.addView(externalLayoutLeft);
                    layout.addView(externalLayoutRight);

                    ImageView image = new ImageView(activity);
                    TextView descText = new TextView(activity);
                    TextView addListText = new TextView(activity);

                    externalLayoutRight.addView(descText);
                    externalLayoutRight.addView(addListText);

                    new AroundMePopupDecorator(subtypeW, 0).decorate(descText);
                    new AroundMePopupDecorator(subtypeW, 1).decorate(addListText);

                    externalLayoutLeft.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    externalLayoutLeft.setGravity(Gravity.CENTER);
                    externalLayoutLeft.addView(image);
                    new AroundMePopupDecorator(subtypeW).decorate(image);

                    // The first key becomes the title. Each later index i adds a line "value key".
                    // For example, keys [Name, km, min] with values [x, 2, 5] give the title
                    // "Name" and the lines "2 km" and "5 min". The lines appear only when both
                    // lists have the same size.
                    List infoValues= propertiesPopup.getInfoValues();
                    List infoFieldTitle= propertiesPopup.getInfoKeys();
                    if (infoFieldTitle != null && infoFieldTitle.size() > 0)
                    {
                        descText.setText((CharSequence) infoFieldTitle.get(0));
                        if(infoValues!=null &&  infoValues.size()==infoFieldTitle.size())
                        {
                            StringBuilder codeBuilder = new StringBuilder();
                            for (int i = 1; i < infoValues.size(); i++) {
                                codeBuilder.append((String) infoValues.get(i));
                                codeBuilder.append(" ");
                                codeBuilder.append((String) infoFieldTitle.get(i));
                                codeBuilder.append("\n");
                            }
                            addListText.append(codeBuilder.toString());
                        }
                    }
                }

                return rootLayout;
            }

        });

        //show info window to marker  on Click
        extensionMap.setOnInfoWindowClickListener(new ExtensionMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(final Marker marker) {

                // Finds the settings for the tapped marker by id, as getInfoWindow does.
                HashMap<Marker, AroundMeSettings> currentPopupMap = MySupportMapFragmentH.this.popupMap;
                if(currentPopupMap != null)
                {
                    AroundMeSettings settings = null;
                    for(Marker tempMarker : currentPopupMap.keySet())
                    {
                        if(tempMarker.getId().equals(marker.getId()))
                        {
                            settings = MySupportMapFragmentH.this.popupMap.get(tempMarker);
                            break;
                        }
                    }
                    // Branch order matters. A popup with a non-blank gpsValue sends its own
                    // request. Otherwise, single-detail mode fetches the detail, and in all other
                    // cases the vCard opens.
                    if(builder!=null && settings!=null && settings.getGpsValue()!=null && settings.getGpsValue().trim().length()>0)
                    {
                        //Send the event assigned to the Popup.
                        builder.sendDefaultRequest(settings.getActionParams(), settings.isGpsDefaultFlag(), settings.getGpsValue(), settings.getHeaderTitle(), null);
                    }
                    else if (singleDetail) {

                        // centerFlag is set by updatePlace once the detail has arrived. Later
                        // clicks then open the vCard from the stored actions instead of fetching
                        // again.
                        if(!settings.isCenterFlag()) {
                            String _singleDetailUrl = singleDetailUrl;
                            // No separator is added after the base. For example, base
                            // ".../detail/" with 45.1, 9.2 and suffix "abc" gives
                            // ".../detail/45.1/9.2/abc".
                            String urlReplaced = _singleDetailUrl
                                    + String.valueOf(settings.getGpsCoords().get(0))
                                    + "/" + String.valueOf(settings.getGpsCoords().get(1))
                                    + "/" + settings.getSuffix();

                            // Remembers the marker so that updatePlace can match the async
                            // response; the overlay is shown before the request starts.
                            markerTemp = marker;
                            builder.showActivityOverlay();
                            builder.sendRequestWithMethod(null, false, urlReplaced, "GET", "async", null);
                        }
                        else if(settings.getActionList()!=null) {
                            showVcardDialog(settings);
                        }
                    }
                    else
                        showVcardDialog(settings);
                }
            }

        });
    }

    private void setOnCameraChangeListener() {
        extensionMap.setOnCameraIdleListener(new ExtensionMap.OnCameraIdleListener() {

            @Override
            public void onCameraIdle() {
                Log.d(TAG, " idle camera move... ");
                // Each time the camera stops, the center of the visible bounds overwrites the
                // shared AppSettings coordinates set by centerMapOnCoords.
                LatLng centerCoords = extensionMap.getProjection().getVisibleRegion().getLatLngBounds().getCenter();
                AppSettings.lastLatitude = centerCoords.getLatitude();
                AppSettings.lastLongitude = centerCoords.getLongitude();
            }

        });
    }

    private void sendRequest()
    {
        // The second argument is true for any non-null singleDetailUrl, including an empty one, so
        // it can differ from singleDetail.
        builder.loadUrl(jsonField,singleDetailUrl!=null);
    }

    private void setOnMyLocationChangeListener() {

        LocationRequest mLocationRequest = new LocationRequest();
        // Asks for an update every 2000 ms.
        mLocationRequest.setInterval(2000);
        FusedLocationProviderClient mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity);
        LocationCallback mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null) {
                    List<Location> locations = locationResult.getLocations();
                    if (!locations.isEmpty()) {
                        // Only the first location of each batch is used.
                        Location location = locations.get(0);
                        userCoords = new LatLng(
                                location.getLatitude(), location.getLongitude());
                        // Called on every non-empty result, not just the first.
                        activity.setDrawerLockMode(1);
                        // Only the first result recenters and reloads; later results just move
                        // userCoords.
                        if(!userCoordMatched)
                        {
                            userCoordMatched =true;
                            centerMapOnCoords();		// center screen on user coordinate
                            sendRequest();			// update markers on the first user coordinate
                        }
                    }
                }
            }

            /**
             * Indicating the location service status.
             *
             * @param locationAvailability LocationAvailability object, containing information about the location service status.
             */
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                if (locationAvailability != null) {
                    boolean flag = locationAvailability.isLocationAvailable();
                    Log.i(TAG, "onLocationAvailability isLocationAvailable:" + flag);
                }
            }
        };
        // Removes any earlier registration before storing the new one, so repeated onMapReady
        // calls leave a single callback active.
        if (locationClient != null && locationCallback != null)
            locationClient.removeLocationUpdates(locationCallback);
        locationClient = mFusedLocationProviderClient;
        locationCallback = mLocationCallback;
        // Looper.myLooper() delivers the callbacks on the looper of the thread that calls this
        // method.
        mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Message after successful request processing.
                        Log.d(TAG, "onSuccess.....");
                    }
                });

    }

    public void centerMapOnCoords() {
        if (extensionMap != null) {
            // Center priority is userCoords, then widgetDefaultCoords, then the current visible
            // center. The last case only applies the zoom without moving.
            LatLng townHallCoordinate = (userCoords != null ? userCoords :
                    (widgetDefaultCoords != null ? widgetDefaultCoords :
                            extensionMap.getProjection().getVisibleRegion().getLatLngBounds().getCenter()));

            // Records the chosen center in the shared AppSettings values that the camera idle
            // listener also writes.
            AppSettings.lastLatitude = townHallCoordinate.getLatitude();
            AppSettings.lastLongitude  = townHallCoordinate.getLongitude();

            // Applies a fixed zoom of 11.5 at once, with no animation.
            CameraUpdate camUp = CameraUpdateFactory.newLatLngZoom(townHallCoordinate, 11.5f);
            extensionMap.moveCamera(camUp);
        }
    }

    /**
     * Displays the vCard Dialog after "Info Window Click"
     *
     * @param val represents an instance of {@link AroundMeSettings}.
     */
    private void showVcardDialog(AroundMeSettings val) {
        String imgUrl = null;
        String subtypePopup = val.getSubtype();
        ButtonItem propertiesPopup = null;
        // Unlike the icon lookup, a non-default subtype missing from the rules gets no rule here,
        // so the vCard has no image.
        if (subtypePopup != null && !"".equals(subtypePopup) && !subtypePopup.equals("default")) {
            if (propertiesListPopup != null && propertiesListPopup.containsKey(subtypePopup))
                propertiesPopup = propertiesListPopup.get(subtypePopup);
        } else {
            if(propertiesListPopup!=null && propertiesListPopup.containsKey("default"))
                propertiesPopup = propertiesListPopup.get("default");
        }
        if (propertiesPopup != null && propertiesPopup.getUrlImage() != null)
            imgUrl = propertiesPopup.getUrlImage();

        // vCard widget built as a static "widget_vcard" element; subtype and image are set only
        // when known.
        FormField vcardData = new FormField();
        if(vcardSubtype!=null)
            vcardData.setSubtype(vcardSubtype);
        if(imgUrl!=null)
            vcardData.setImageUrl(imgUrl);
        vcardData.setWidgetTypeId("widget_vcard");
        vcardData.setElement("widget_static");
        ArrayList<com.meltalio.ambjriscore.core.model.FormField> menuMains = new ArrayList<>();

        //collect menusList from the Popup properties
        vcardData.setDictRows(menuMains);
        ArrayList<String> actionsList = val.getActionList();
        ArrayList<String> actionsListValue = val.getPopups();
        com.meltalio.ambjriscore.core.model.FormField dictRow;
        // The dialog opens only when action names and values are non-empty lists of equal length;
        // otherwise nothing happens.
        if(actionsList!=null && actionsListValue!=null && actionsList.size()>0 && actionsList.size()==actionsListValue.size()) {
            for (int j = 0; j < actionsList.size(); j++) {
                dictRow = new com.meltalio.ambjriscore.core.model.FormField();
                String actionName = actionsList.get(j);
                String actionValue = actionsListValue.get(j);
                // A "header" entry turns its value into a header row key; every other entry
                // becomes a section row of name and value. For example, names [header, Phone] with
                // values [Shop, 123] give a header "Shop" and a section Phone=123.
                if ("header".equals(actionName)) {
                    dictRow.setKey(actionValue);
                    dictRow.setTypeValue("header");
                } else {
                    dictRow.setKey(actionName);
                    dictRow.setTypeValue("section");
                    dictRow.setValue(actionValue);
                }
                menuMains.add(dictRow);
            }


            // Page starts with the vCard row. The rows added inside the try follow, and the route
            // row comes last.
            FieldsRowGroup vcardDataTop = new FieldsRowGroup();
            vcardDataTop.addField(vcardData);

            FieldsetPage detailFieldsets = new FieldsetPage();
            detailFieldsets.addRow(vcardDataTop);
            detailFieldsets.setLabel("");
            // The fieldset subtype comes from the widget rule when it has one.
            if(propertiesWidget!=null && propertiesWidget.getVcardFieldsetSubtype()!=null)
                detailFieldsets.setSubtype(propertiesWidget.getVcardFieldsetSubtype());

            //Passing menuList + coordinates taken from the Popup.

            try {
                // Any failure while building the route rows, such as missing coordinates, drops
                // those rows silently; the dialog still opens with the vCard row.
                FieldsRowGroup vcardDataMiddle = new FieldsRowGroup();
                FormField v6Dat = new FormField();

                vcardDataMiddle.addField(v6Dat);

                v6Dat.setElement("button_route");
                v6Dat.setSubtype(subtypeWidget);
                ArrayList<String> coordinates = new ArrayList<>();

                // Route parameters are latitude then longitude, each converted to text with
                // Double.toString.
                coordinates.add(Double.toString((Double) val.getGpsCoords().get(0)));
                coordinates.add(Double.toString((Double) val.getGpsCoords().get(1)));

                v6Dat.setActionParams(coordinates);

                // Action name and suffix are joined with no separator.
                if (val.getActionName() != null && !val.getActionName().isEmpty())
                    v6Dat.setAction(val.getActionName()+val.getSuffix());
                if (val.getImageName() != null && !val.getImageName().isEmpty())
                    v6Dat.setLabel(val.getImageName());

                FieldsRowGroup vcardDataBottom = new FieldsRowGroup();
                FormField v6DatBottom = new FormField();

                vcardDataBottom.addField(v6DatBottom);
                detailFieldsets.addRow(vcardDataBottom);
                detailFieldsets.addRow(vcardDataBottom);
                detailFieldsets.addRow(vcardDataBottom);

                detailFieldsets.addRow(vcardDataMiddle);
            }catch (Exception ex){
            }

            MenuEntry functionElement = new MenuEntry();
            // The menu state follows builder.isEnabled(), as "enable" or "disable".
            functionElement.setButtonMenu((builder.isEnabled()?"enable":"disable"));
            // Anonymous list subclass that holds the single page.
            functionElement.setFieldsets(new ArrayList<FieldsetPage>() {
                {
                    add(detailFieldsets);

                }
            });

            FunctionsMenu function = new FunctionsMenu();
            function.setFunctionElements(functionElement);

            ServiceRequest eventObject = new ServiceRequest();
            // Function name, mac and session are copied from the builder's error info so the event
            // carries the current session.
            eventObject.setFunctionName(builder.getErrorInfo().getFunctionName());
            eventObject.setMac(builder.getErrorInfo().getMac());
            eventObject.setSession(builder.getErrorInfo().getSession());
            eventObject.setFunction(function);
            // Hands the assembled event to the activity, which shows it as a detail dialog.
            activity.showDetailDialog(eventObject);
        }
    }

    private void showIcon(boolean show) {
        // Only centerPinIV is checked, and the shadow layout is used as if it were set together
        // with it.
        if (centerPinIV != null) {
            if (show) {
                centerPinIV.setVisibility(View.VISIBLE);
                centerPinShadowLayout.setVisibility(View.VISIBLE);
            } else {
                // Animations are cleared when hiding, so that none stays pending on the hidden
                // views.
                centerPinIV.clearAnimation();
                centerPinIV.setVisibility(View.GONE);
                centerPinShadowLayout.setVisibility(View.GONE);
                centerPinShadowLayout.clearAnimation();
            }
        }
    }

    @Override
    public void notifyPermissionGranted(int requestCode) {
        // A grant that arrives before the map is stored only enables the my-location button in
        // onMapReady, not the location layer.
        if (extensionMap != null) {
            extensionMap.setMyLocationEnabled(true);
            extensionMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
    }

    @Override
    public void notifyPermissionDenied(int requestCode) {
        // A denial opens the helper's settings dialog.
        if (gpsPermission != null)
            gpsPermission.showSettingsDialog();
    }


    public void updatePlace(FormField data) {
        // Refreshes the activity before the response is processed.
        builder.refreshActivity();
        // Settings of the marker that started the detail request.
        AroundMeSettings propertiesPopup = popupMap.get(markerTemp);
        if(data != null && data.getDictRows()!=null && data.getDictRows().size()>0) {
            com.meltalio.ambjriscore.core.model.FormField firstDetailDict = (com.meltalio.ambjriscore.core.model.FormField) data.getDictRows().get(0);
            // The response is used only when its first row's value equals the popup's suffix,
            // ignoring case; a response for another marker is dropped.
            if(firstDetailDict != null && firstDetailDict.getDictRows()!=null && firstDetailDict.getDictRows().size()>0 && firstDetailDict.getValue().equalsIgnoreCase(propertiesPopup.getSuffix())) {
                com.meltalio.ambjriscore.core.model.FormField detail = (com.meltalio.ambjriscore.core.model.FormField) firstDetailDict.getDictRows().get(0);
                if(detail != null && detail.getTypeValue() != null && detail.getTypeValue().equalsIgnoreCase("detail")) {
                    ArrayList<String> allDetailTitleValues = new ArrayList<>();
                    ArrayList<String> allDetailSubTitleValues = new ArrayList<>();

                    // Splitting with limit -1 keeps trailing empty parts, so "a|b|" yields three
                    // items. For example, key "Name|Open" with value "Shop|9-18" gives [Name,
                    // Open] and [Shop, 9-18].
                    allDetailTitleValues.addAll(Arrays.asList(detail.getKey().split("\\|",-1)));
                    allDetailSubTitleValues.addAll(Arrays.asList(detail.getValue().split("\\|",-1)));

                    // Only equal counts are applied. The first key then becomes the info window
                    // title, and the rest pair up line by line.
                    if(allDetailTitleValues.size() == allDetailSubTitleValues.size()) {
                        propertiesPopup.setInfoKeys(allDetailTitleValues);
                        propertiesPopup.setInfoValues(allDetailSubTitleValues);
                        // Marks the detail as loaded so that the next info-window click goes
                        // straight to the vCard.
                        propertiesPopup.setCenterFlag(true);
                        popupMap.put(markerTemp, propertiesPopup);
                        // Opens the vCard at once from the action lists stored on the popup.
                        showVcardDialog(propertiesPopup);
                    }
                }
            }
        }
    }

    @Override
    public com.google.android.gms.maps.OnMapReadyCallback getGInstanceOnMapReadyCallback() {
        // Delegates to the interface default to obtain the callback form for one map platform.
        return OnMapReadyCallback.super.getGInstanceOnMapReadyCallback();
    }

    @Override
    public com.huawei.hms.maps.OnMapReadyCallback getHInstanceOnMapReadyCallback() {
        // Delegates to the interface default to obtain the callback form for the other map
        // platform.
        return OnMapReadyCallback.super.getHInstanceOnMapReadyCallback();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REQUEST_CODE_200 is handled. An empty result array, such as from a cancelled
        // request, counts as a denial.
        if(requestCode == PermissionRequester.REQUEST_CODE_200)
        {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
            {
                notifyPermissionGranted(requestCode);
            }
            else
                notifyPermissionDenied(requestCode);
        }
    }
}
