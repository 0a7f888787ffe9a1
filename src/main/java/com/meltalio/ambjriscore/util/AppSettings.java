/*
 * Holds the program's global settings as static fields: display metrics, theme values, request
 * placeholders, session identifiers and feature switches that other classes read and write
 * directly. The session id and MAC of the last reply are kept privately and turned into URL path
 * segments on request. The notification bar type is remembered across calls, with "mapt" reserved
 * for map mode. The user id is resolved from an argument, the static currentUserId, an encrypted
 * preference or a settings.dat file. Session values in ServerKeyStorage are touched only while
 * articleView is set. Nothing is synchronized, so every write is visible to, and can race with,
 * every reader.
 */
package com.meltalio.ambjriscore.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.gui.FormBuilder;
//[cycle-cut] import com.meltalio.ambjriscore.util.bridge.Bridge;
import com.meltalio.ambjriscore.util.defaults.EncodedDefaults;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.StringItem;
import com.meltalio.ambjriscore.util.macro.storage.ServerKeyStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Contains various constants and static fields which are used widely
 * throughout the code to configure the current settings of the application.
 * 
 */
public abstract class AppSettings {

	/* Display values: scale of the screen against the design width, user text scale, widest layout */
	public static float scale = 1f;
	public static float textScale = 1f;
	public static int maxWidth = 640;
	public static int size;
	public static int altSize;
	/* Size of the scanner preview while its parent has no measured size yet */
	public static int defaultViewWidth = 640;
	public static int defaultViewHeight = 480;
	/* Name of the notification channel of the pushes */
	public static String CHANNEL_NAME = "notifications";
	/* Whether the pending-push dialog closes on back or outside touch */
	public static boolean dialogCancelable = true;
	public static Drawable LOGO_DRAWABLE;
	public static String menuIconFlag;
	public static boolean customCursorEnabled;

	/* Theme values, copied from the "main" element of the theme by ThemeManager */
	public static String backgroundColor;
	public static int overlayColor;
	public static String titleApp;
	public static String skypeName;
	public static ArrayList<String> prefixCustomImages;
	public static String splashUrl;
	public static String statusBarColor;
	public static String firstRequestPage;
	public static boolean actionBarEnabled = true;
	public static boolean titleBarEnabled = true;
	public static String storeUrl;
	public static boolean backHomeEnabled = true;
	public static String whatsAppNumber;
	public static boolean checkImagesHash;
	public static String baseUrlHostPush;
	public static int designWidth;
	public static boolean tabletImageDesign;
	public static boolean gpsAutoStart;
	public static boolean androidTouchid;
	/* Fingerprint dialog on screen, if any; the pending-push display reloads the page under it */
	public static com.meltalio.ambjriscore.util.fingerprint.FingerprintDialog fingerprintDialog;

	/** Fingerprint login enabled by the theme (android_touchid). */
	public static boolean isFingerprintEnabled() {
		// Reads only the theme flag; it does not look at the device's sensor or enrolled
		// fingerprints.
		return androidTouchid;
	}
	public static String notificationBadgeUrl;
	public static String pushNotificationUrl;
	public static String pushNotificationListUrl;
	public static String[] authFieldNames;
	public static boolean handleBackButton;
	public static boolean indicatorFillEnabled;
	public static String avatarUrlUpload;
	/** Left inset of the content in px (a display cutout's side); the list actions bar starts after it. */
	public static int leftInset;
	/** Prefix of the avatar consent preference. */
	public static final String CONSENT_PREFIX = AppSettings.APP_PACKAGE_NAME;

	/** Avatar: the theme gives an address the photo is sent to, so the user's consent is asked before it is changed. */
	public static boolean isConsentRequired() {
		// Null and empty both give false; any non-empty address, even a blank one of spaces, gives
		// true.
		return avatarUrlUpload != null && !avatarUrlUpload.isEmpty();
	}

	/** Avatar: whether its image section is shown when no consent is asked. */
	public static boolean isSectionEnabled() {
		// Reads a static field declared further down, which Java allows inside a method; its
		// default is false until something sets it.
		return SECTION_IMAGE_TAG;
	}

	/** 
	 *This constructor sets the default Appsettings language
	 */
	public AppSettings(){
		// The class is abstract, so this runs only when a subclass is instantiated; until then
		// isHidden keeps its static default "it". Each new instance overwrites it again with the
		// platform's current default language.
		AppSettings.isHidden=Locale.getDefault().getLanguage();
	}
	
	public static final String ADVANCED_MODE="advanced";
	/* Costante flag on */
	public static final String FLAG_ON = "1";
	
	public static final String VALUE_ONE = "1";
	/* Costante flag off */
	public static final String FLAG_OFF = "0";
	
	/* Costanti token di default */
	public static final String ACTIVE_TOKEN = "$ACTIVE";
	/**
	 * Placeholder tokens are plain text; the request code replaces them with values such as
	 * activeId, deviceId and the last coordinates.
	 */
	public static final String DEVICE_TOKEN = "$DEVICE";
	public static final String LAT_TOKEN = "$LAT";
	public static final String LON_TOKEN = "$LON";
	public static final String KABI_TOKEN = "$KABI";
	/**
	 * Begins with the exact text of ACTIVE_TOKEN, so a plain text replacement has to handle this
	 * token before "$ACTIVE", or it would leave "_USER" behind.
	 */
	public static final String ACTIVE_USER_TOKEN = "$ACTIVE_USER";
	/**
	 * Begins with the exact text of DEVICE_TOKEN, so "$DEVICEID" needs the same ordering: replace
	 * it before "$DEVICE".
	 */
	public static final String DEVICE_ID_TOKEN = "$DEVICEID";
	public static final String PACKAGE_VERSION_TOKEN = "$PACKAGE_VERSION";
	
	public static final String OS_TOKEN = "$OS";
	
	/* Costanti valori di default di OS */
	public static final String OS_ANDROID = "android";
	public static final String OS_BLACKBERRY = "BlackBerry";
	
	/* Costante token per gestione Biometrica */
	public final static String BIOMETRIC_TOKEN="$BIOMETRIC";

	/**
	 * Preference key under which the biometric login setting is kept.
	 */
	public final static String BIO_LOG_PREF="p_bio_log";
	/** Fingerprint login through the platform FingerprintManager. */
	public static boolean USE_FINGERPRINT_MANAGER = true;
	/** Library mode: the host's secret key, and "1" when the host's check values are compared with the stored ones. */
	public static String secretKey;
	public static String checkMode;
	
	public final static String BACK_HOME_ACTION = "backhome";

	// start path: screen metrics, first-run and session state the launcher reads and writes
	/** Display density; the screen sides are size (the shorter) and altSize. */
	public static float density;
	/** Touch thresholds of the device, in pixels. */
	public static int pagingTouchSlop;
	public static int minimumFlingVelocity;
	public static int swipeThreshold;
	/** "1" once the activation rows of the server have been read. */
	public static String configState;
	/** Address of the presentation server named by the activation rows. */
	public static String ambjrisUrl;
	public static boolean loggedIn = false;
	/** Whether the launcher warns when the simply-mobile app is on the device too. */
	public static boolean simplyMobileEnabled = false;
	public static boolean exitWithoutConfirm = false;
	public static boolean lockBackOnLoading = false;
	public static boolean sessionStarted = false;
	public static boolean sessionVerified = false;
	public static String terminalId;
	/** Background colour of the dialogs; null keeps the platform one. */
	public static String dialogBackgroundColor;
	/** Theme configuration of the session, and the one it returns to on reset. */
	public static String activeConfig;
	public static String baseConfig;
	/** Page flows the server enabled, by id. */
	public static java.util.HashMap<String, String> flowSettings;
	/** App-level switches the app's AppConfig sets. */
	public static boolean IS_DEBUG = false;
	public static boolean IS_TEST_MODE = false;
	public static String DEFAULT_CODE;
	public static int MAX_ATTEMPTS;
	public static boolean ENABLE_FEATURE;
	/** The app's settings (its AppConfig), once the app has loaded them. */
	public static AppSettings config;
	/** Preference that holds the server base URL the app connects to, when set. */
	public static final String BASE_URL_KEY = "base_url";

	/**
	 * The base URL stored in the setting; null when none is stored.
	 */
	public static String readStoredValue() {
		return Utils.getPreference(BASE_URL_KEY, null);
	}

	/**
	 * Refuses a compromised device: the launcher then stays as it is.
	 */
	public static void verifyEnvironment(Activity activity, FormBuilder form) {
		// The check is asked of the checker's singleton; SecurityException is unchecked, so it
		// reaches the caller without any throws clause and carries the checker's error code in its
		// message.
		if (com.meltalio.ambjriscore.util.security.SecurityChecker.getInstance(activity).isCompromised()) {
			throw new SecurityException("device check " + com.meltalio.ambjriscore.util.security.SecurityChecker.getInstance(activity).getErrorCode());
		}
	}
	
	/* Costanti principali utilizzo applicazioni */
	public static String DEVICE_TYPE="smartphone";
	public static final String CLOSE_AND_RECALL_ACTION = "close_and_recall_app";
	public static final String ACTIVATION_ACTION = "activation";
	public static final String UPDATE_ACTION = "update";
	public static final String SCANNER_ACTION = "scanner";
	public static final String SKYPE_APP = "skype";
	public static final String WHATSAPP_APP = "whatsapp";
	public static final String VERSION_TOKEN = "$VERSION";
	public static final String ABI_TOKEN = "$ABI";
	
/** The device language. */
	public final static String LANGUAGE_TOKEN = "$LANGUAGE";

	/* Network layer: request placeholders, headers, stored replies, image repository */
	/** Bank code ($ABI), from the "abi" row of the settings reply. */
	public static String abi = "";
	/** Active user id ($ACTIVE). */
	public static String activeId = "0";
	public static String deviceId;
	public static boolean hasDevice = false;
	public static String deviceName;
	public static String fallbackDevice = OS_ANDROID;
	/**
	 * APP_PACKAGE_NAME is a compile-time constant, so its value is inlined here even though it is
	 * declared further down; CONSENT_PREFIX relies on the same rule.
	 */
	public static String appId = AppSettings.APP_PACKAGE_NAME;
	public static String version = "1.0";
	public static String buildNumber = "1";
	/** Last known position; both stay at UNSET_COORD until a fix arrives, so $LAT/$LON stay unfilled. */
	public static final double UNSET_COORD = 999;
	public static double lastLatitude = UNSET_COORD;
	public static double lastLongitude = UNSET_COORD;
	public static boolean hasRtHeader = false;
	public static String rtHeader;
	/** Key under which the client keeps the last server reply for the offline fallback. */
	public static final String RESPONSE_KEY = "last_response";
	/** Asset read when no activation reply was ever stored. */
	public static String defaultActivation = "activation.json";
	/** Path of the settings document: the first page the launcher builds, in the session of the activation code. */
	public static String SETTINGS_PATH = "settings/$KABI";
	/** Path of the push registration (the async_dict PUT) under the base URL; device type sent from tablets. */
	public static String registrationPath = "registration";
	public static String tabletDeviceType = "T";
	/** Template file fetched by JsonFileStore (under TEMPLATE_PATH + STORE_DIR) and kept as the saved config. */
	public static String STORE_DIR = "store";
	public static String FILE_NAME = "template.json";
	/** Base URL of the image repository, from the template's "main" rule. */
	public static String imagesUrl;
	public static final String ASSET_DIR = "images";
	/**
	 * Starts empty and is one shared mutable list; every caller that adds to it changes what all
	 * readers see.
	 */
	public static ArrayList<String> RELEVANT_PATHS = new ArrayList<String>();
	public static String EXCLUDED_MARKER = "_all_";
	public static String ABI_FALLBACK = "00000";

	/** Device type written into the session of a PUT when enabled: P phone, T tablet. */
	public static boolean deviceTypeEnabled = false;
	public static String deviceType = "P";

	/** Session id and MAC of the last reply; the next requests carry them in their path. */
	private static String currentSessionId;
	private static String currentMac;

	/**
	 * The last write wins; passing null clears it, so encodeSession(null) then yields an empty
	 * segment.
	 */
	public static void putSessionId(String sessionId) {
		currentSessionId = sessionId;
	}

	public static void putMac(String mac) {
		currentMac = mac;
	}

	/** Path segment of a session id: the given one, else the stored one; empty when there is none. */
	public static String encodeSession(String sessionId) {
		// Only a null argument falls back to the stored id. For example, with "a b" stored,
		// encodeSession(null) gives "a+b", but encodeSession("") gives "" because the empty string
		// is not null.
		return urlSegment(sessionId != null ? sessionId : currentSessionId);
	}

	/** Path segment of a MAC: the given one, else the stored one; empty when there is none. */
	public static String encodeMac(String mac) {
		// Same fallback as encodeSession: a null argument uses the stored MAC, and a non-null one,
		// even "", replaces it.
		return urlSegment(mac != null ? mac : currentMac);
	}

	private static String urlSegment(String value) {
		try {
			// URLEncoder does form encoding, so a space becomes "+" and "/" becomes "%2F". UTF-8
			// is a charset every Java platform must support, so the catch branch is not reached in
			// practice.
			return value == null ? "" : java.net.URLEncoder.encode(value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}

	/** The activation code ($KABI) kept under "kabi" once the server sent it. */
	public static String getKernelAbi() {
		// Reads the plain preference "kabi" and gives "" when it is not set.
		return Utils.getPreference("kabi", "");
	}
	
	public final static String UPLOAD_IMAGE_ACTION="uploadImageBase64";
	public final static String SCAN_DOCUMENT_ACTION="scan_document";

	public final static String SC_RT_H_KEY="sc_rt_h";

	/** Notification bar type used in map mode. */
	public final static String NOTIFICATION_MAP_TYPE="mapt";
	
	public static String languageCodes[];

	/**
	 * Computed once when the class is first initialized; an exception in this extraction would
	 * fail class initialization, and with it every later use of AppSettings.
	 */
	public static final String DEVICE_ID_DEFAULT = Base64Extractor.extract(EncodedDefaults.DEVICE_ID);

	public static final String CLOSE_LIBRARY_ACTION="close_library";

	public static boolean PENDING_CHECK = false;
	

	public final static String DEFAULT_VRT_TOKEN_KEY="vrtTokenKeyDEF";
	public final static String VRT_TOKEN_KEY="vrtTokenKey";
	
	public static String FALLBACK_STATUS_CODE="99999";
	public static String DEFAULT_STATUS_CODE="99999";

	public static String PRIMARY_SERVER_URL = "https://mobile.example/presentation/app/";
	public static String BACKUP_SERVER_URL  = "https://mobile.example/presentation/app/";

	public static String TEMPLATE_PATH = "template/";
	public static String LOGIN_PATH = "login/$ABI";
	public static String DEFAULT_LOGIN_PATH = "login/$ABI";
	public static final String MENU_OUTLOGIN_PATH = "menu/outlogin/";

		
	public static Drawable splashDrawable;
	public static int orientation;

	public static String currentUserId;



	/**
	 * Compile-time constant: earlier static initializers can use it because javac inlines the
	 * value rather than reading the field at run time.
	 */
	public final static String APP_PACKAGE_NAME="demoapp";
	

	public static void resetIdMap(){
		// Sets FormBuilder's static id map to null; whatever FormBuilder does with a null map
		// decides the effect.
		FormBuilder.idMap=null;
	}

	/*
	 * Nome della applicazione corrente
	 */
	public static String appTitle = "DemoApp";

	/*
	 * Nome dell'applicazione corrente
	 */
	public static String appName = "DemoApp";

	/** Current language code. */
	public static String isHidden = "it";

	/** The current library ID. */
	public static String currentTag = "";

	/** The current solution entrance point URL. */
	public static String contextHandler = "";
	
	/** The name for the current active view. */
	public static String activeView = "";
	
	/** The caption of the last close triggered within a led. */
	public static String lastCaption = "";
	
	/** Last stored notification bar type. */
	public static String NOTIFICATION_BAR_TYPE;
	
	/** Fallback language. */
	public static String fallbackLanguage = "en";

	/** Current user's ID. */
	public static String userId;

	public static String platformName;

	/** The current user ID. */
	public static String activeUser = null;

	public static int attachmentIndex;
	
	/** The current solution entrance point base URL. */
	public static String currentUrl;

	/** The current cookie key used for session management. */
	public static String cookieName;

	/** The current last valid cookie value header. */
	public static String cookieHeader;

	/** The current authentication token. */
	public static String token;
	
	/** Minimial zoom for images inside attach. */
	public static float minZoom=-1;
	
	public static float attachmentById=1;
	
	/** Default zoom for images inside attach. */
	public static float defaultZoom=1;
	
	/** Last user position. */
	public static Location lastLocation;

    public static int pageIndex = 0;

    public static int currentIndex = 640;
	
	/** Whether a refresh is forced. */
	public static boolean forceRefresh = false;
	
	public final static boolean READY_FLAG=true;

	
	
	/** The use Session */
	public final static boolean USE_SESSION=true;
	
	/** The flag used for session. */
	public final static boolean SESSION_ENABLED=true;

	/** The clear session on start */
	public static final boolean CLEAR_SESSION_ON_START = true;

	public final static boolean PREFETCH_ENABLED = true;

	public final static boolean ENABLED_FLAG = true;

	/** Gates access to the stored session values. */
	public static boolean articleView = false;
	
	public static boolean attachment = false;
	
	
	public static String contextId;

	public static String contextHint;
	
	public static String contextPre;
	
	public static String handlerParam;
	
	/** The tag that identifies every category in use. */
	public static String TAG = "0";
	
	public final static int MIN_API_LEVEL=19;
	
	/* Constants for MainActivity device mode */
	public static boolean SECTION_IMAGE_TAG=false;
	
	/** Whether the screen is large or extra large. */
	public static boolean IS_TABLET = false;
	/** Variable indicating the Tablet mode  */
	public static String MODE_MULTI = "tablet";
	
	/* Constants for MainActivity behavior */

	/** Store link of the application. */
	public static String STORE_URL = "market://details?id=com.example.demoapp";
	public static String currentHost="";
	
	/** The PreAuth Pre-Authentication. */
	public static String currentPreAuth;
	
	/** The enables logging. */
	public final static boolean VERBOSE_LOGGING = false;
	
	/** The enable debug */
	public final static boolean DEBUG_ENABLED = false;
	
	public final static boolean IS_TEST=false;
	
	/** The current FW Version. */
	public static int fwVersion;
	
	public static final boolean USE_HASH=true;

	public static boolean STORE_HASH=false;
	
	public static boolean VCARD_TYPE=false;
	
	/** Whether map mode is enabled for the notification bar. */
	public static boolean mapModeEnabled=false;
	
	/**
	 * Save the status bar of the last activity.
	 */
	public static String lastStatus = "";

	/**
	 * Save the note bar of the last activity.
	 */
	public static String lastNote = "";

	/** Whether automatic login is attempted on start */
	public static boolean autoLogin=true;

	/** Initialized flag */
	public static boolean initialized=false;

	/** Image key for slideshow images */
	public static String initImageKey = "init_im";

	/** Flag for enabled notifications */
	public static boolean notificationsEnabled=true;

	/** Flag for enabled status change alert */
	public static boolean vibrateEnabled=true;

	/** Flag for enabled camera usage */
	public static boolean cameraActive=false;

	/** Flag for enabled sound */
	public static boolean soundEnabled=true;
	
	/** Connection timout interval */
	public static double connectTimeoutMs=1000;

	/** Read timeout interval */
	public static double readTimeoutMs=1000;

	/** Write timeout interval */
	public static double writeTimeoutMs=1000;

	/** Whether geolocation is enabled */
	public static boolean locationEnabled=false;


	/** Whether caching is enabled */
	public static boolean cacheEnabled=true;



	/** Whether UI animations are enabled */
	public static boolean animationsEnabled=true;

	/** Whether debug overlay is enabled */
	public static boolean debugOverlay=false;

	
	public final static boolean VERBOSE_LOGGING_FLAG=false;
	
	public static  ArrayList<String> PIPE_DELIMITER;
	public static  int TYPE_IMAGE;
	public static  int DOLLAR_DELIMITER;
	public static  int BANG_DELIMITER;
	public static  int HASH_DELIMITER;
	public static final String ERROR_NULL_VALUE="$TKNVRT";
	public static final String ERROR_ABOVE_MAX="$PLAINPAY";
	public static final String ERROR_DATE_EXCLUDED="imageRepository/hash/";
	public static final String ERROR_HOLIDAY_DATE="imageRepository/";
	public static final String ACTIVATION_PATH = "activation/";
	public static final String ACTIVATION_FROM_USER_PATH = "activation/fromUser/";
	
		
	/**
	 * Detect tablet.
	 * 
	 */
	public static void detectTablet(Context context) {
		// The mask keeps only the size bucket of screenLayout: 1 small, 2 normal, 3 large, 4
		// xlarge. A large screen gives 3 >= 3, so IS_TABLET is true, and a normal phone gives 2,
		// so it is false.
		int screenSize = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		AppSettings.IS_TABLET = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Sets the user ID.
	 * 
	 * @param userId
	 *            the new user ID
	 */
	public static void setCurrentUserId(String userId) {
		// Overwrites the fallback that resolveUserId uses when it is given no auth value.
		AppSettings.currentUserId = userId;
	}

	/**
	 * Delete settings file.
	 * 
	 * @param context
	 *            the context
	 */
	public static void deleteSettingsFile(Activity context) {
		// The file lives in the app's private files directory, the same place readUserId opens it
		// from.
		File folder = context.getFilesDir();
	
		File settingsFile = new File(folder, "settings.dat");
		// delete returns false when the file is absent; the result is ignored, so deleting a
		// missing file is not an error.
		settingsFile.delete();
	
	}

	/**
	 * Resolve user id.
	 * 
	 * @param auth
	 *            the auth
	 * @return the string
	 */
	public static String resolveUserId(String auth) {
		// A non-empty auth is returned as given. For example, "abc" gives "abc"; "" or null gives
		// currentUserId, such as "42", or null when none was set.
		String result = auth;
		if (auth == null || "".equals(auth)) {
			if (currentUserId != null) {
				result = currentUserId;
			} else {
				result = null;
			}
		}
		return result;
	}


	/**
	 * Checks for user id.
	 * 
	 * @return true, if successful
	 */
	public static boolean hasUserId() {
		// Only the encrypted "userid" preference is consulted; settings.dat and currentUserId play
		// no part, and an empty stored value counts as no id.
		String auth=Utils.getDecryptedPreference("userid", "");
		return auth != null && !"".equals(auth);
	}

	/**
	 * Read user id.
	 * 
	 * @param context
	 *            the context
	 * @return the string
	 */
	public static String readUserId(Activity context) {
		// init
		char[] temp = new char[255];
		// Reads one buffer of up to 255 characters from settings.dat and keeps the first
		// comma-separated field with its "userid<" and ">" markers removed.
		String id = null;
		try {
			// opening file
			FileInputStream fis = context.openFileInput("settings.dat");
			// checking data
			if (fis != null) {
				InputStreamReader isr = new InputStreamReader(fis);
				// reading data
				isr.read(temp);
				// Worked example: a file holding "userid<42>,lang<it>" splits into "userid<42>"
				// and "lang<it>", and the first becomes "42" once both markers are stripped.
				id = ((new String(temp)).split(","))[0].replaceAll("userid<", "").replaceAll(">", "");
				// closing
				isr.close();
				fis.close();
			}
		} catch (Exception ex) {
		}
		// Null when the file cannot be opened or any exception occurs, because the catch swallows
		// everything.
		return id;
	}

	/**
	 * Clear last location.
	 */
	public static void clearLastLocation() {
		lastLocation = null;
	}

	/**
	 * Clear session on start.
	 * 
	 * @param context
	 *            the context
	 */
	public static void clearSessionOnStart(Context context) {
		// The whole reset happens only while articleView is set; otherwise the call does nothing.
		// In order, it stores "0" as the active user, removes the conversation id, clears three
		// stored preferences and then reloads the template.
		if (articleView) {
			new ServerKeyStorage(context,false,null).save(new StringItem("0"), "$ACTIVE_USER");
			clearConversation();
			Utils.clearStoredPreference("t@m£$l_?^");
			Utils.clearStoredPreference("hash");
			Utils.clearStoredPreference("_étmp12");

			// Runs last, after the stored keys are gone, so the template loaded from the assets is
			// not followed by any further clearing.
			BaseActivity.loadTemplateFromAssets(context);
			//[cycle-cut] Bridge.apply(App.getApplication());
		}
	}

	/**
	 * Clear conv id session
	 * @return
	 */
	public static boolean clearConversation() {
		if (articleView) {
			// Returns whatever the storage's remove reports; when articleView is off, storage is
			// not touched and true is returned.
			return new ServerKeyStorage(App.getAppContext(),false,null).remove("id_conv");
		}
		return true;
	}

	public static String getStoredConvId(){
		if (articleView) {
			// Null when articleView is off or no "id_conv" value was stored.
			ButtonItem macrovalue= new ServerKeyStorage(App.getAppContext(),false,null).load("id_conv");
			if (macrovalue!=null) return macrovalue.getValue();
		}
		return null;
	}

	/**
	 * Checks for notification value
	 */
	public  static  boolean hasNotificationType() {
		// A type made of spaces only counts as absent, just like null.
		return NOTIFICATION_BAR_TYPE!=null && !NOTIFICATION_BAR_TYPE.trim().equals("");
	}
	/**
	 * resolves notification bar type
	 */
	public static String resolveNotificationType(String type){
		// Any real type other than "mapt" is remembered first. With map mode off, type "list"
		// gives "list"; a later call with null still gives the stored "list". With map mode on,
		// every non-null type, even "", gives "mapt", and only null type plus null stored value
		// gives null.
		if (type!=null && !type.equals("") && !type.equals("mapt")) {
			AppSettings.NOTIFICATION_BAR_TYPE=type;
		}
		if (AppSettings.mapModeEnabled) {
			if (type!=null || AppSettings.NOTIFICATION_BAR_TYPE!=null) return "mapt";
		} else {
			if (type!=null && !type.equals("") && !type.equals("mapt")) return type;
			if (AppSettings.NOTIFICATION_BAR_TYPE!=null &&
					!AppSettings.NOTIFICATION_BAR_TYPE.equals("mapt")) {
				return AppSettings.NOTIFICATION_BAR_TYPE;
			}
		}
		return null;
	}

	/**
	 * Stores Notification Bar type
	 * @param type the notification type
	 */
	public static void storeNotificationType(String type) {
		// "mapt" is never stored, so the remembered type always stays a non-map one; null clears
		// it.
		if (type!=null && type.equals("mapt")) return;
		AppSettings.NOTIFICATION_BAR_TYPE=type;
	}

	/**
	 * Read current active user
	 */
	public static void loadActiveUser(Context ctx, FormBuilder action) {
		if (articleView) {
			// When nothing is stored, activeUser keeps its previous value instead of being reset
			// to null.
			ButtonItem macrovalue=new ServerKeyStorage(ctx,false,action).load(AppSettings.ACTIVE_USER_TOKEN);
			if (macrovalue!=null) activeUser=macrovalue.getValue();
		}
	}

	/** Mask applied to device UUIDs before their key is derived; the release value is not in the sources. */
	public static String z0 = "0";

	/** Whether form macros run. */
	public static boolean macrosEnabled = true;

	/** Whether values are also read from the macro variables. */
	public static boolean useMacroParams = true;

	/**
	 * MAC of the last reply, for a request built without one.
	 */
	public static String getMac(Context context) {
		// Returns the value last given to putMac, or null before any; the context argument is not
		// read.
		return currentMac;
	}

	/**
	 * Session id of the last reply, for a request built without one.
	 */
	public static String getSessionId(Context context) {
		// Returns the value last given to putSessionId, or null before any; the context argument
		// is not read.
		return currentSessionId;
	}

	/**
	 * Restarts the inactivity count of the application's monitor.
	 */
	public static void pauseMonitor(Context context) {
		// Does nothing when the context is null or its application object is not this program's
		// App class.
		if (context != null && context.getApplicationContext() instanceof App) {
			((App) context.getApplicationContext()).pauseMonitor();
		}
	}

	/** The conversation value resolved by the last update_idconv macro. */
	public static String resolvedValue;
	/* Version name of the app, shown for the $PACKAGE_VERSION placeholder */
	public static String appVersion = com.meltalio.plainpay.android.BuildConfig.VERSION_NAME;
	/** The value last set by the changelogo or update_idconv macro. */
	public static String pBioS;
	/** Folder under the public Pictures directory where save_image writes its images. */
	public static String IMAGE_FOLDER = appTitle;
	/** Whether web containers load plain-http pages: set when the app talks to a plain-http server (ServerController.showValue). */
	public static boolean ALLOW_HTTP = false;
}
