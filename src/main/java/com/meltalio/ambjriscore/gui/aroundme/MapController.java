/*
 * Builds an embedded map block from a form field: it reads the field's dictionary rows for a
 * default centre, full-screen, refresh, single-detail and action settings, then creates a nested
 * view tree, sizes it, and adds a Google or HMS map fragment chosen by GlobalEnvSetting. The
 * constructor runs parseDefaultLocation before createViews, because createViews hands the parsed
 * centre to the AroundMeItem it builds. Later, loadResponse turns a server reply into one
 * AroundMeSettings per cluster and passes the list to the same fragment's refreshMap. The view
 * fields, mapFragment and the parsed settings are shared state set in createViews and read by
 * every later call.
 */
package com.meltalio.ambjriscore.gui.aroundme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.location.LocationManager;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.support.LayoutScaler;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.data.model.FieldsetPage;
import com.meltalio.ambjriscore.data.model.FieldsRowGroup;
import com.meltalio.ambjriscore.util.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xms.g.maps.model.LatLng;
import org.xms.g.maps.model.Marker;
import org.xms.g.utils.GlobalEnvSetting;

public class MapController {

	/**
	 * Not read anywhere in this class.
	 */
	public static final String configKey = "t4p4cbq83uedov330b1tccixs3mgnpymjuh1vdfoxjsr41kajrtl928rbkd5g2h5";
	public static final String mapKey = "map";
	/**
	 * singleDetailKey, actionKey and refreshKey are matched against dictionary row keys in
	 * createViews; the full-screen flag uses the literal "fullscreen" instead.
	 */
	public static final String singleDetailKey = "singleDetail";
	public static final String actionKey = "action";
	public static final String refreshKey = "refresh";

	/**
	 * The context is cast to BaseActivity, so it must be one; the constructor builds the whole
	 * layout, so the container is filled once construction returns.
	 */
	public MapController(LinearLayout container, FormField place, Activity context, FormBuilder fb, LayoutScaler scaler) {
		this.container = container;
		this.place = place;
		this.activity = (BaseActivity) context;
		this.formBuilder = fb;
		this.scaler = scaler;
		parseDefaultLocation();
		createViews();
	}

	/**
	 * Asks the form builder to reload the place's URL; the flag is true when a singleDetail row
	 * supplied a value. Triggered by the refresh button set up in buildLayout.
	 */
	private void refreshPlaceView() {

		if (formBuilder != null) {
			formBuilder.loadUrl(place, singleDetailValue != null);
		}
	}

	private void initMapFragment(){
		// Guards against building a second AroundMeItem and a second map fragment; layoutBuilt is set
		// only after createViews gets through initMapFragment without an exception.
		if (this.layoutBuilt) return;
		// The AroundMeItem receives centerLatLng, fullScreen and singleDetailValue as they stand now,
		// so parseDefaultLocation and the dictRow loop in createViews must run before this call.
		activity.lastField = new AroundMeItem(activity, formBuilder, loadingIcon, infoBar, this.place, this.centerLatLng, this.fullScreen, this.singleDetailValue);

		// Exactly one fragment type is picked by platform; loadResponse and updatePlace2 cast
		// mapFragment back to the same type, so the checks must stay in the same order.
		if (GlobalEnvSetting.isGoogle()){
			mapFragment = MySupportMapFragmentG.newInstance();
		} else if (GlobalEnvSetting.isHms()){
			mapFragment = new MySupportMapFragmentH();
		}


		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // mapContainer got its id (12345) in createViews, and that id is the fragment's host view.
        if (mapContainer != null) {
			transaction.add(mapContainer.getId(), mapFragment);
		}
        transaction.commit();

	}

		/**
		 * Null until initMapFragment runs; its concrete class follows GlobalEnvSetting.
		 */
		Fragment mapFragment ;

	/*VERIFICA LA DISPONIBILITA'E LE IMPOSTAZIONI DELLA LOCALIZZAZIONE*/
	private boolean isLocationEnabled() {
		boolean gps_status, network_status;
		locationManager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		gps_status = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		network_status = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return gps_status || network_status;
	}

	/*ACQUISISCE LA POSIZIONE PREDEFINITA DI DEFAULT*/
	private void parseDefaultLocation() {
		// No rows, or no "gps_default" row, leaves centerLatLng null.
		if (this.place == null || this.place.getDictRows() == null || this.place.getDictRows().size() <= 0)
			return;
		com.meltalio.ambjriscore.core.model.FormField dictRow;
		boolean stop = false;
		// stop ends the loop after the first "gps_default" row, so later rows of that type are
		// ignored even when the first fails to parse.
		for (int i = 0; !stop && i < this.place.getDictRows().size(); i++) {
			dictRow = this.place.getDictRows().get(i);
			if ("gps_default".equals(dictRow.getTypeValue())) {
				// Matches runs of characters other than '|'; empty pieces are dropped, so
				// "45.5||9.2" still yields two tokens.
				Pattern p = Pattern.compile("[^|]+");
				List<String> gps = new ArrayList();
				Matcher matcher = p.matcher(dictRow.getValue());
				while (matcher.find()) {
					try {
						gps.add(matcher.group());
					} catch (Exception e) {
					}
				}
				// Only a value with exactly two pieces becomes a centre, e.g. "45.5|9.2" gives
				// LatLng(45.5, 9.2); a non-numeric piece throws, is swallowed and leaves
				// centerLatLng null.
				if (gps.size() == 2)
					try {
						this.centerLatLng = new LatLng(Double.parseDouble(gps.get(0)), Double.parseDouble(gps.get(1)));
					} catch (Exception e) {
					}
				stop = true;
			}
		}
	}
		/**
		 * Both views are created in createViews and passed to the AroundMeItem; layoutLoadingIcon
		 * positions them once the map size is known.
		 */
		private ImageView loadingIcon;
		private LinearLayout infoBar;
	/*POSIZIONA L'ICONA DI CARICAMENTO NELLA MAPPA*/
	private void layoutLoadingIcon() {
		// Null when createViews skipped building views because checkPlayServices returned false.
		if (this.loadingIcon == null)
			return;
		// The styler gets mapWidth and mapHeight, so this must run after buildLayout and, in full
		// screen, after the delayed height update.
		new AroundMeViewStyler(this.subtype, 4, this.mapWidth, this.mapHeight)
				.decorate(this.loadingIcon);
		this.loadingIcon.setVisibility(0);
		float[] outerR = { 40.0F, 40.0F, 40.0F, 40.0F, 40.0F, 40.0F, 40.0F, 40.0F };
		ShapeDrawable mDrawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
		mDrawable.getPaint().setColor(BaseTextStyle.parseColorOrTransparent("#55000000"));
		this.infoBar.setBackgroundDrawable(mDrawable);
		// The info bar is centred on the map: with mapWidth 600 and w = 15 px the left margin is
		// 300 - 7 = 293.
		int w = FormBuilder.dpToPx(5);
		int h = FormBuilder.dpToPx(3);
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(w, h);
		int top = this.mapHeight / 2 - h / 2;
		llp.setMargins(this.mapWidth / 2 - w / 2, top, 0, 0);
		this.infoBar.setLayoutParams(llp);
	}

	/*PER VISUALIZZARE MESSAGGI DI UTILITA' RELATIVI ALLA RICERCA DEI PDI*/
		private RelativeLayout messageContainer;
		/**
		 * Created in buildLayout, so showMessage does nothing before that.
		 */
		private TextView messageText;
	/*MOSTRA IL MESSAGGIO*/
	private void showMessage(final String message) {
		// In full screen, messages are never shown.
		if (this.messageText == null || this.fullScreen)
			return;

		// A blank message hides the container, but the text still runs the hide/show animation
		// below.
		if (message != null && message.trim().length() > 0) {
			this.messageContainer.setVisibility(View.VISIBLE);
		} else {
			this.messageContainer.setVisibility(View.GONE);
		}

		Animation hideanim = AnimationUtils.loadAnimation(this.activity, R.anim.hide);
		hideanim.setAnimationListener(new Animation.AnimationListener() {
			// The new text is set only after the hide animation ends, so the old text fades out
			// before the new text fades in.
			public void onAnimationEnd(Animation animation) {
				MapController.this.messageText.setText(message);
				Animation showanim = AnimationUtils.loadAnimation(MapController.this.activity, R.anim.show);
				MapController.this.messageText.startAnimation(showanim);
			}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationStart(Animation animation) {}
		});
		this.messageText.startAnimation(hideanim);
	}

	/*RISPOSTA CON LA LISTA DEGLI HOTSPOT - POI*/
	private ArrayList<AroundMeSettings> buttonItems;
	/**
	 * Created empty on each loadResponse and passed only to the HMS fragment; nothing in this
	 * class adds entries.
	 */
	private HashMap<Marker, AroundMeSettings> markerSections;

	/**
	 * Expects the reply's first fieldset page, first row and first field to hold the clusters; any
	 * missing level or wrong type throws into the catch, which shows the GPS-not-available
	 * message.
	 */
	public void loadResponse(ServiceRequest response) {
		if (response != null) {
			try {
				FieldsRowGroup row = (FieldsRowGroup) ((FieldsetPage) response
						.getFunction()
						.getFunctionElements()
						.getFieldsets()
						.get(0))
						.getRows()
						.get(0);

				FormField formField = (FormField) row.getFieldsRow().get(0);
				List<com.meltalio.ambjriscore.core.model.FormField> clusters = formField.getDictRows();

				buttonItems = new ArrayList();
				markerSections = new HashMap<>();
				Pattern p = Pattern.compile("[^|]+");
				// Each cluster row yields one AroundMeSettings; within a cluster, a later hotspot
				// of the same type overwrites the values set by an earlier one.
				for (com.meltalio.ambjriscore.core.model.FormField dictRow : clusters) {
					List<com.meltalio.ambjriscore.core.model.FormField> hotSpots = dictRow.getDictRows();
					AroundMeSettings aroundmeSetting = new AroundMeSettings();
					// Every setting carries the action and image values parsed from the "action"
					// row in createViews.
					aroundmeSetting.setSuffix(dictRow.getValue());
					aroundmeSetting.setActionName(this.action);
					aroundmeSetting.setImageName(this.actionValue);
					for (com.meltalio.ambjriscore.core.model.FormField hotspot : hotSpots) {
						ArrayList<String> gpsitems = new ArrayList();
						ArrayList<String> gpscoords = new ArrayList();
						if ("gps".equals(hotspot.getTypeValue())) {
							Matcher matcher = p.matcher( hotspot.getKey() );
							while (matcher.find()) {
								try {
									gpsitems.add(matcher.group());
								} catch (Exception e) {

								}

							}

							matcher = p.matcher( hotspot.getValue() );
							while (matcher.find()) {
								try {
									gpscoords.add(matcher.group());
								} catch (Exception e) {

								}

							}

							// Coordinates are stored only when key and value each give exactly two
							// pieces; a non-numeric value throws out of the whole loop to the
							// outer catch.
							if (gpsitems.size() == gpscoords.size() && gpsitems.size() == 2) {
								aroundmeSetting.setGpsKeys(gpsitems);
								ArrayList<Double> gpsvals = new ArrayList();
								gpsvals.add(Double.parseDouble(gpscoords.get(0)));
								gpsvals.add(Double.parseDouble(gpscoords.get(1)));
								aroundmeSetting.setGpsCoords(gpsvals);
							}
						} else if ("popup".equals(hotspot.getTypeValue())) {
							Matcher matcher = p.matcher(hotspot.getKey());
							while (matcher.find()){
								try {
									gpsitems.add(matcher.group());
								} catch (Exception e) {

								}
							}
							matcher = p.matcher(hotspot.getValue());
							while (matcher.find()){
								try {
									gpscoords.add(matcher.group());
								} catch (Exception e) {

								}
							}
							// Key and value pieces are paired by position. For keys
							// "title|subtype|phone" and values "Shop|red|123", the subtype becomes
							// "red" and the lists become [title, phone] and [Shop, 123].
							if (gpsitems.size() == gpscoords.size()) {
								ArrayList<String> detailKeys = new ArrayList();
								ArrayList<String> detailValues = new ArrayList();
								for (int j = 0; j < gpsitems.size(); j++) {
									if ("subtype".equals(gpsitems.get(j))) {
										aroundmeSetting.setSubtype(gpscoords.get(j));
									} else {
										detailKeys.add(gpsitems.get(j));
										detailValues.add(gpscoords.get(j));
									}
								}
								aroundmeSetting.setActionList(detailKeys);
								aroundmeSetting.setPopups(detailValues);
							}
						} else if ("detail".equals(hotspot.getTypeValue())) {
							// Unlike the regex above, split with limit -1 keeps empty fields, so
							// "a||b" gives three entries and key/value positions stay aligned.
							gpsitems.addAll(Arrays.asList(hotspot.getKey().split("\\|", -1)));
							gpscoords.addAll(Arrays.asList(hotspot.getValue().split("\\|", -1)));
							if (gpsitems.size() == gpscoords.size()) {
								aroundmeSetting.setInfoKeys(gpsitems);
								aroundmeSetting.setInfoValues(gpscoords);
							}
						} else if ("action".equals(hotspot.getTypeValue())) {
							aroundmeSetting.setGpsValue(hotspot.getValue());
							aroundmeSetting.setHeaderTitle(hotspot.getMethod());
							if (hotspot.getActionParams() != null && hotspot.getActionParams().size() > 0)
								aroundmeSetting.getActionParams().addAll(hotspot.getActionParams());
							// Only the exact value "enable" turns the default flag on.
							boolean isoverview = (hotspot.getOverview() != null && "enable".equals(hotspot.getOverview()));
							aroundmeSetting.setGpsDefaultFlag(isoverview);
						}
					}
					buttonItems.add(aroundmeSetting);
				}
				showMessage("");
			} catch (Exception e) {
				showMessage(this.activity.getResources().getString(R.string.alert_msg_gps_not_available));
			}
			// Runs after both the success and the failure path, so the fragment gets whatever
			// buttonItems holds at that point.
			if (GlobalEnvSetting.isGoogle())
				((MySupportMapFragmentG)mapFragment).refreshMap(buttonItems);
			else if (GlobalEnvSetting.isHms())
				((MySupportMapFragmentH)mapFragment).refreshMap(buttonItems, markerSections);
		} else {
			showMessage(this.activity.getResources().getString(R.string.alert_msg_gps_not_available));
		}
	}

	/*METODO PER RIDISEGNARE LA MAPPA*/
	public void refreshMapFragment() {
		// After a successful first build, layoutBuilt makes this return at once; it only does work
		// when the first attempt threw.
		initMapFragment();
	}

	/**
	 * Forwards to the fragment's updatePlace, cast to the type chosen by the same platform checks
	 * as initMapFragment.
	 */
	public void updatePlace2(FormField formField){
		if (GlobalEnvSetting.isGoogle()) ((MySupportMapFragmentG)mapFragment).updatePlace(formField);
		else if (GlobalEnvSetting.isHms()) ((MySupportMapFragmentH)mapFragment).updatePlace(formField);
	}

	protected LocationManager locationManager;

	/*NOTIFICA ALL'UTENTE LO STATO DI VISIBILITA' DEL GPS*/
	public void showGpsDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this.activity);
		dialog.setTitle(this.activity.getResources().getString(R.string.alert_msg_gps_dialog_title));
		dialog.setMessage(this.activity.getResources().getString(R.string.alert_msg_gps_dialog_message));
		dialog.setIcon(R.drawable.launcher_icon);
		// The positive button opens the system location-source settings screen.
		dialog.setPositiveButton(this.activity.getResources().getString(R.string.button_impostazioni), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
				MapController.this.activity.startActivity(intent);
			}
		});
		dialog.setNegativeButton(this.activity.getResources().getString(R.string.msg_annulla), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling leaves the map as is and only shows the access-denied message.
				MapController.this.showMessage(MapController.this.activity.getResources().getString(R.string.alert_msg_gps_access_denied));
			}
		});
		// Failures while showing the dialog are swallowed and nothing is shown.
		try {
			dialog.show();
		} catch (Exception exception) {}
	}
	private LayoutScaler scaler;

	/*INIZIALIZZA LA MAPPA E POSIZIONA LA VISTA*/
	public void buildLayout() {
		// Only full-screen maps ask the scaler to apply its scale before measuring.
		if (this.fullScreen && this.scaler != null) this.scaler.applyScale();
		int maxWidth = AppSettings.size;
		if (this.scaler != null) maxWidth = this.scaler.getMaxWidth();
		// The width is capped by both the scaler's maximum and AppSettings.size.
		int width = Math.min(maxWidth, AppSettings.size);
		double relW = 100.0D;
		try {
			// A missing or non-numeric relwidth keeps 100, that is full width.
			relW = Double.parseDouble(this.place.getRelwidth());
		} catch (Exception exception) {}
		relW /= 100.0D;
		// Ratios from 0.3 (exclusive) to 1 apply. Example: width 1080 and relwidth "50" give 540,
		// then 10 dp less when not full screen; "25" gives 0.25, so the full 1080 is kept.
		if (relW <= 1.0D && relW > 0.3D) {
			width = (int)(width * relW);
			if (!this.fullScreen) width -= FormBuilder.dpToPx(10);
		}
		/*A SCHERMO INTERO L'ALTEZZA DERIVA DA AppSettings, ALTRIMENTI DALLA LARGHEZZA*/
		double heightBase;
		double heightRatio;
		if (this.fullScreen) {
			heightBase = AppSettings.altSize;
			heightRatio = 0.826D;
		} else {
			heightBase = width;
			heightRatio = 0.75D;
		}
		// Embedded example: width 500 gives height 375. Full-screen example: altSize 2000 gives
		// 1652; createViews later replaces this height after a delay.
		int height = (int)(heightBase * heightRatio);
		this.mapWidth = width;
		this.mapHeight = height;
		this.subtype = this.place.getSubtype();
		this.mapContainer.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		this.mapWrapper.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		// The root keeps the map width, and its height wraps its content (-2).
		this.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(width, -2));
		new AroundMeViewStyler(this.subtype, 2).decorate(this.rootLayout);
		this.refreshButton = new ImageView(this.activity);
		TextView labelView = new TextView(this.activity);
		new AroundMeViewStyler(this.subtype, 0, this.fullScreen).decorate(this.refreshButton);
		// Without a refresh button, refreshPlaceView cannot be triggered from this view.
		if (this.refreshEnabled) {
			if (this.fullScreen) {
				// In full screen, the button goes into the activity's bottom bar; if that view is
				// missing, the button is styled but never added.
				RelativeLayout rootBottomLayout = (RelativeLayout)this.activity.findViewById(R.id.root_BottomLayout);
				if (rootBottomLayout != null) {
					rootBottomLayout.addView(this.refreshButton);
				}
			} else {
				this.panelLayout.addView(this.refreshButton);
			}
			this.refreshButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					view.startAnimation(AnimationUtils.loadAnimation(MapController.this.activity, R.anim.rotate));
					MapController.this.refreshPlaceView();
				}
			});
		}
		new AroundMeViewStyler(this.subtype, 0).decorate(labelView);
		this.panelLayout.addView(labelView);
		labelView.setText(this.place.getLabel());
		new AroundMeViewStyler(this.subtype, 0).decorate(this.panelLayout);
		this.messageText = new TextView(this.activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, -2);
		RelativeLayout.LayoutParams pp2 = new RelativeLayout.LayoutParams(width, -2);
		// Full screen puts the panel at the parent's bottom (rule 12) over the map. Otherwise the
		// map sits below the panel (rule 3, using the panel's id 111111) and the message box at
		// the bottom.
		if (this.fullScreen) {
			pp2.addRule(12);
			this.panelLayout.setPadding(0, 0, 0, FormBuilder.dpToPx(20));
		} else {
			RelativeLayout.LayoutParams pp3 = new RelativeLayout.LayoutParams(width, height);
			pp3.addRule(3, this.panelLayout.getId());
			this.mapWrapper.setLayoutParams(pp3);
			params.addRule(12);
		}
		pp2.addRule(14);
		params.addRule(14);
		this.messageContainer.setLayoutParams(params);
		this.panelLayout.setLayoutParams(pp2);
		new AroundMeViewStyler(this.subtype, 1).decorate(this.messageText);
		this.messageContainer.addView(this.messageText);
		new AroundMeViewStyler(this.subtype, 1).decorate(this.messageContainer);
	}

	public void createViews() {

		// If this check fails, no views or fragment are built, and the view fields stay null.
		if (activity.checkPlayServices()) { //controllo se Google Play Services e' disponibile
			if (this.place != null && this.place.getDictRows() != null && this.place.getDictRows().size() > 0)
				for (com.meltalio.ambjriscore.core.model.FormField dictRow : this.place.getDictRows()) {
					if ("fullscreen".equals(dictRow.getKey())) {
						// Full screen is on only when the value is exactly "true".
						this.fullScreen = !(dictRow.getValue() == null || !"true".equals(dictRow.getValue()));
						continue;
					}
					if (MapController.singleDetailKey.equals(dictRow.getKey())) {
						if (dictRow.getValue() != null)
							this.singleDetailValue = dictRow.getValue();
						continue;
					}
					if (MapController.refreshKey.equals(dictRow.getKey())) {
						if (dictRow.getValue() != null)
							this.refreshEnabled = !(dictRow.getValue() != null && "false".equals(dictRow.getValue()));
						continue;
					}
					if (MapController.actionKey.equals(dictRow.getKey()) &&
							dictRow.getValue() != null) {
						this.actionValue = dictRow.getValue();
						this.action = dictRow.getAction();
					}
				}
			// The settings loop must finish first, because buildLayout reads fullScreen and
			// refreshEnabled.
			this.rootLayout = new RelativeLayout(this.activity);
			this.panelLayout = new RelativeLayout(this.activity);
			this.panelLayout.setId(111111);
			this.mapContainer = new RelativeLayout(this.activity);
			this.mapContainer.setId(12345);
			this.mapWrapper = new RelativeLayout(this.activity);
			this.mapWrapper.addView(this.mapContainer);
			this.messageContainer = new RelativeLayout(this.activity);
			// 8 is View.GONE, so the message box stays hidden until showMessage gets non-blank
			// text.
			this.messageContainer.setVisibility(8);
			LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(-2, -2);
			if (this.fullScreen) {
				mainParams.setMargins(0, 0, 0, 0);
				this.container.setPadding(0, 0, 0, 0);
				// A parent that is not a LinearLayout throws, and the padding change is skipped.
				try {
					((LinearLayout)this.container.getParent()).setPadding(0, 0, 0, 0);
				} catch (Exception exception) {}
			}
			this.rootLayout.addView(this.mapWrapper);
			this.rootLayout.addView(this.panelLayout);
			this.rootLayout.addView(this.messageContainer);
			this.container.setLayoutParams(mainParams);
			this.container.addView(this.rootLayout);
			// 17 is Gravity.CENTER, centring the map block in the container.
			this.container.setGravity(17);

			this.loadingIcon = new ImageView(this.activity);
			this.infoBar = new LinearLayout(this.activity);
			this.mapWrapper.addView(this.loadingIcon);
			this.mapWrapper.addView(this.infoBar);
			buildLayout();
			// layoutBuilt is left false when fragment setup throws, so refreshMapFragment can try
			// again.
			try {
				this.initMapFragment();
				this.layoutBuilt = true;
			} catch (Exception e) {}
			if (this.fullScreen) {
				// The 200 ms delay gives the screen time to lay out; computeContentHeight then
				// supplies the map height, the map views are resized, and only then is the loading
				// icon placed.
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					public void run() {
						int contentHeight = MapController.this.formBuilder.computeContentHeight(MapController.this.mapHeight);
						MapController.this.mapHeight = contentHeight;
						MapController.this.mapContainer.setLayoutParams(new RelativeLayout.LayoutParams(MapController.this.mapWidth, contentHeight));
						MapController.this.mapWrapper.setLayoutParams(new RelativeLayout.LayoutParams(MapController.this.mapWidth, contentHeight));
						MapController.this.layoutLoadingIcon();
					}
				}, 200L);
			} else {
				layoutLoadingIcon();
			}
		}
	}

	private ImageView refreshButton;

	/**
	 * mapWidth and mapHeight stay 0 until buildLayout; in full screen, mapHeight is replaced again
	 * by the delayed update in createViews.
	 */
	private int mapWidth = 0;

	private int mapHeight = 0;

	protected LatLng centerLatLng = null;

	protected boolean fullScreen = false;

	protected boolean refreshEnabled = true;

	protected String singleDetailValue = null;

	protected String actionValue = null;

	protected String action = null;

	private LinearLayout container;

	private BaseActivity activity;

	private RelativeLayout panelLayout;

	private RelativeLayout mapWrapper;

	private RelativeLayout mapContainer;

	private RelativeLayout rootLayout;

	private FormField place;

	private String subtype;

	private String overlayColor = null;

	private FormBuilder formBuilder;

	/**
	 * Set only after initMapFragment completes during createViews.
	 */
	private boolean layoutBuilt = false;
}
