/*
 * Builds a dictionary of device and app details and sends it once per process to a registration
 * server as JSON. sendEvent checks the static sentToServer flag and AppSettings.registrationPath,
 * then passes the caller's request and the dictionary from buildAsyncDict to Utils.createSection.
 * It adjusts the tablet device type, applies defaults, serializes with Gson and starts a PUT
 * RegistrationRequest. buildAsyncDict reads shared static state from AppSettings, Build and the
 * application context.
 */
package com.meltalio.ambjriscore.firebase;

import android.os.Build;

import com.meltalio.ambjriscore.request.RegistrationRequest;
import com.meltalio.ambjriscore.core.model.FormField;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class FirebaseRegistration {
	public static final String ASYNC_DICT_KEY = "async_dict";
	public static final String ASYNC_DICT_KEY_REG_ID = "reg_id";
	public static final String ASYNC_DICT_KEY_DEV_ID = "dev_id";
	public static final String ASYNC_DICT_KEY_APP_NAME = "app_name";
	public static final String ASYNC_DICT_KEY_MARKET_TYPE = "market_type";
	public static final String ASYNC_DICT_KEY_MARKET_TYPE_A = "A";
	public static final String ASYNC_DICT_KEY_DEVICE_NAME = "device_name";
	public static final String ASYNC_DICT_KEY_DEVICE_MODEL = "device_model";
	public static final String ASYNC_DICT_KEY_APP_VERSION = "app_version";
	public static final String ASYNC_DICT_KEY_PACKAGE_ID = "package_id";
	public static final String ASYNC_DICT_KEY_DEVICE_VERSION = "device_version";
	public static final String ASYNC_DICT_KEY_DEVICE_TYPE = "device_type";
	public static final String ASYNC_DICT_KEY_DEVICE_TYPE_T = "T";
	public static final String ASYNC_DICT_KEY_DEVICE_TYPE_P = "P";
	public static final String ASYNC_DICT_KEY_GEO_LAT = "geo_lat";
	public static final String ASYNC_DICT_KEY_GEO_LON = "geo_lon";
	public static final String CLASS_NAME = "m3xmbekpdvhlyv2er9ff3174l73tss0523x388zr962drvioa39kamelk7kipadh";
	/**
	 * Set only after a request has been started; while true, sendEvent returns at once, so later
	 * calls send nothing.
	 */
	public static boolean sentToServer = false;

	public static void sendEvent(ServiceRequest request) {
		if (sentToServer) {
			return;
		}
		// A null or whitespace-only path returns without setting sentToServer, so a later call can
		// still send once the path is filled in.
		if (AppSettings.registrationPath == null || "".equals(AppSettings.registrationPath.trim())) {
			return;

		}
		String url = AppSettings.PRIMARY_SERVER_URL + AppSettings.registrationPath;
		String body = "";
		// The empty body and the freshly built async dictionary go into Utils.createSection, whose
		// result is what gets serialized below.
		ServiceRequest mInspectorData = Utils.createSection(request, body, buildAsyncDict());
		String formattedData;
		GsonBuilder gb = new GsonBuilder();
		gb.disableHtmlEscaping();
		gb.excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC);
		Gson g = gb.create();
		// On tablets the session's device type is replaced with AppSettings.tabletDeviceType; a
		// null section or session skips this silently.
		if (AppSettings.IS_TABLET) {
			if (mInspectorData != null) {
				if (mInspectorData.getSession() != null) {
					mInspectorData.getSession().setDeviceType(AppSettings.tabletDeviceType);
				}
			}
		}
		// Defaults are applied after the tablet override and before toJson, so both end up in the
		// serialized payload.
		Utils.applyRequestDefaults(mInspectorData);
		formattedData = g.toJson(mInspectorData);
		RegistrationRequest r = new RegistrationRequest(formattedData);
		r.setBody(url);
		r.setMethod("PUT");
		r.execute();
		// If execute throws, this line is not reached and the flag stays false, allowing another
		// attempt.
		sentToServer = true;
	}

	/**
	 * Rows are added in a fixed order: ten always, then latitude and longitude only when a last
	 * location exists.
	 */
	public static com.meltalio.ambjriscore.protocol.model.FormField buildAsyncDict() {
		com.meltalio.ambjriscore.protocol.model.FormField asyncDict = new com.meltalio.ambjriscore.protocol.model.FormField();
		asyncDict.setName(ASYNC_DICT_KEY);
		FormField row;
		List<FormField> dictRows = new ArrayList<>();

		row = new FormField();
		row.setKey(ASYNC_DICT_KEY_REG_ID);
		row.setValue(AppSettings.lastCaption);
		dictRows.add(row);

		row = new FormField();
		row.setKey(ASYNC_DICT_KEY_DEV_ID);
		row.setValue(AppSettings.deviceId);
		dictRows.add(row);

		row = new FormField();
		row.setKey(ASYNC_DICT_KEY_APP_NAME);
		row.setValue(AppSettings.appName);
		dictRows.add(row);

		row = new FormField();
		row.setKey(ASYNC_DICT_KEY_APP_VERSION);
		row.setValue(AppSettings.version);
		dictRows.add(row);

		row = new FormField();
		row.setKey(ASYNC_DICT_KEY_MARKET_TYPE);
		row.setValue(ASYNC_DICT_KEY_MARKET_TYPE_A);
		dictRows.add(row);

		row = new FormField();
		row.setKey(ASYNC_DICT_KEY_DEVICE_NAME);
		row.setValue(Utils.getBluetoothName());
		dictRows.add(row);

		row = new FormField();
		row.setKey(ASYNC_DICT_KEY_DEVICE_MODEL);
		// Brand and model are joined with one space into a single value.
		row.setValue(Build.BRAND + " " + Build.MODEL);
		dictRows.add(row);

		row = new FormField();
		row.setKey(ASYNC_DICT_KEY_PACKAGE_ID);
		row.setValue(App.getAppContext().getApplicationContext().getPackageName());
		dictRows.add(row);

		row = new FormField();
		row.setKey(ASYNC_DICT_KEY_DEVICE_VERSION);
		// For SDK_INT 30 and RELEASE "11" this yields "API 30 Version 11".
		row.setValue("API " + Build.VERSION.SDK_INT + " Version " + Build.VERSION.RELEASE);
		dictRows.add(row);

		// The value is "P" by default and "T" when AppSettings.IS_TABLET is true.
		String deviceType = ASYNC_DICT_KEY_DEVICE_TYPE_P;
		if (AppSettings.IS_TABLET) {
			deviceType = ASYNC_DICT_KEY_DEVICE_TYPE_T;
		}
		row = new FormField();
		row.setKey(ASYNC_DICT_KEY_DEVICE_TYPE);
		row.setValue(deviceType);
		dictRows.add(row);

		// Any exception while reading the location is swallowed, so the dictionary is still
		// returned, just without coordinates.
		try {
			if (AppSettings.lastLocation != null) {

				double latitude = AppSettings.lastLocation.getLatitude();
				double longitude = AppSettings.lastLocation.getLongitude();

				row = new FormField();
				row.setKey(ASYNC_DICT_KEY_GEO_LAT);
				row.setValue(Double.toString(latitude));
				dictRows.add(row);

				row = new FormField();
				row.setKey(ASYNC_DICT_KEY_GEO_LON);
				row.setValue(Double.toString(longitude));
				dictRows.add(row);
			}

		} catch (Exception e) {
			/*
			 * Se la posizione non è ottenibile, non aggiungo nulla
			 */
		}
		// The rows are attached to the named dictionary only after every row, including any
		// coordinates, has been added.
		asyncDict.setDictRows(dictRows);
		return asyncDict;
	}
}
