/*
 * Holds one form element as carried in JSON: Gson fills each non-static, non-transient field from
 * the key named in its @SerializedName, and the getters and setters read and write those fields
 * directly with no checks or conversion. Almost every value, numbers, limits and flags included,
 * is kept as a String, so code that reads one must parse it and cope with null when the key was
 * absent. A few transient fields hold state set on the client that is neither read from JSON nor
 * kept by Java serialization. The string constants give type names, values, keys and alignments to
 * compare field contents against, and toMap turns a key/value list into a map.
 */
package com.meltalio.ambjriscore.protocol.model;

import com.google.gson.annotations.SerializedName;

import com.meltalio.ambjriscore.core.model.Option;
import com.meltalio.ambjriscore.data.model.ButtonItem;
import com.meltalio.ambjriscore.data.model.KeyValuePair;
import com.meltalio.ambjriscore.data.model.ListTable;
import com.meltalio.ambjriscore.model.menu.ERROR_ABOVE_MAX;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormField implements Serializable {

	/**
	 * Fixed version number for Java serialization; changing it makes instances serialized with the
	 * old number fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6151529644836986586L;

	/**
	 * Names for the type value of a field, written exactly as they are spelled in the data;
	 * several are mixed case, such as tabellaEstesa, onlineData and pieChart, and a String
	 * comparison against them is case-sensitive.
	 */
	public final static String TYPE_MAIN = "main";
	public final static String TYPE_COLOR_PALETTE = "color_palette";
	public final static String TYPE_FUNCTION_ELEMENTS = "function_elements";
	public final static String TYPE_TYPESCALE = "typescale";
	public final static String TYPE_HEADER = "header";
	public final static String TYPE_WIDGET_TITLE_PAGE = "widget_title_page";
	public final static String TYPE_FIELDSET = "fieldset";
	public final static String TYPE_WIDGET_POPUP = "widget_popup";
	public final static String TYPE_LABEL = "label";

	public final static String TYPE_BUTTON = "button";
	public final static String TYPE_DATE = "date";
	public final static String TYPE_TEXTFIELD = "textfield";
	public final static String TYPE_DATE_WITH_HOLIDAYS = "datewithholidays";
	public final static String TYPE_SELECT = "select";
	public final static String TYPE_NUMERIC = "numeric";
	public final static String TYPE_MENU = "menu";
	public final static String TYPE_MONEY = "money";
	public final static String TYPE_IMAGE = "image";
	public final static String TYPE_IBAN = "iban";
	public final static String TYPE_DICTIONARY_VIEWER = "dictionary_viewer";
	public final static String TYPE_LIST = "list";

	/**
	 * TYPE_TOOGLE keeps this spelling in both its name and its value, so it matches only a type
	 * sent as toogle.
	 */
	public final static String TYPE_MULTIBUTTONS = "multibuttons";
	public final static String TYPE_WEB_CONTAINER = "web_container";
	public final static String TYPE_VRTTOKEN = "vrttoken";
	public final static String TYPE_COUNTDOWN = "countdown";
	public final static String TYPE_TOOGLE = "toogle";
	public final static String TYPE_WIDGET_SHOW = "widget_show";
	public final static String TYPE_WIDGET_BOTTOMBAR = "widget_bottombar";
	public final static String TYPE_WIDGET_REMEMBERME = "widget_rememberme";
	public final static String TYPE_WIDGET_SWITCH = "widget_switch";
	public final static String TYPE_WIDGET_SCANNER = "widget_scanner";
	public final static String TYPE_WIDGET_AVATAR = "widget_avatar";
	public final static String TYPE_STATUS_LIST = "status_list";


	/**
	 * TYPE_WIDGET_TABELLA_ESTESA and TYPE_TABELLA_ESTESA, like TYPE_WIDGET_MAP and TYPE_MAP, are
	 * two distinct strings, so an exact match against one never matches the other.
	 */
	public final static String TYPE_BUTTON_ROUTE = "button_route";
	public final static String TYPE_WIDGET = "widget";
	public final static String TYPE_WIDGET_TABELLA_ESTESA = "widget_tabellaEstesa";
	public final static String TYPE_TABELLA_ESTESA = "tabellaEstesa";
	public final static String TYPE_WIDGET_MAP = "widget_map";
	public final static String TYPE_MAP = "map";
	public final static String TYPE_ONLINE_DATA = "onlineData";
	public final static String TYPE_WIDGET_CHECKBOX = "widget_checkbox";
	public final static String TYPE_BARCHART = "barchart";
	public final static String TYPE_BAR = "bar";
	public final static String TYPE_LIST_ROW = "list_row";
	public final static String TYPE_PROGRESSBAR = "progressbar";
	public final static String TYPE_WIDGET_VCARD = "widget_vcard";
	public final static String TYPE_WIDGET_SIGNATURE = "widget_signature";
	public final static String TYPE_WIDGET_SIGNATURE_BUTTON = "widget_signature_button";

	public final static String TYPE_ALERT = "alert";
	public final static String TYPE_WIZARD_ADVANCED = "wizard_advanced";
	public final static String TYPE_AROUNDME = "aroundme";
	public final static String TYPE_AROUNDME_POPUP = "aroundme_popup";
	public final static String TYPE_FILTER = "filter";
	public final static String TYPE_NOTIFICATION_BAR = "notification_bar";
	public final static String TYPE_NOTIFICATION_BUTTON = "notification_button";
	public final static String TYPE_HIDDEN = "hidden";
	public final static String TYPE_LIST_MESSAGES = "list_messages";
	public final static String TYPE_PIE_CHART = "pieChart";

	public final static String TYPE_WIDGET_VCARDANDPIN = "widget_vcardandpin";
	public final static String TYPE_WIDGET_STATIC = "widget_static";
	public final static String TYPE_WIDGET_CROSSMONEY = "widget_crossmoney";
	public final static String TYPE_WIDGET_PERSONALIZZA_TAGLI = "widget_personalizza_tagli";

	public final static String TYPE_WIDGET_INTRO = "widget_intro";
	public final static String TYPE_WIDGET_STEP_CAROUSEL = "widget_step_carousel";

	public final static String SHARE_VIEW = "share_view";
	public final static String SHARE_CELL = "share_cell";
	public final static String SHARE_DICT = "share_dict";

	/**
	 * VALUE_ZERO, VALUE_ZERO_TER and VALUE_ZERO_BIS hold the same text, as do VALUE_ONE and
	 * VALUE_ONE_BIS, so comparing a value against any member of a set gives the same result as
	 * comparing it against the others.
	 */
	public final static String VALUE_ZERO = "0";
	public final static String VALUE_ZERO_TER = "0";
	public final static String VALUE_ZERO_BIS = "0";
	public final static String VALUE_ONE = "1";
	public final static String VALUE_ONE_BIS = "1";
	public final static String VALUE_TWO = "2";

	public final static String CLEAR_SIGNATURE = "clear_signature";

	public final static String RESET_TOUCHID = "reset_touchid";


	/**
	 * The leading dollar sign is part of the prefix text, so a value compared against this prefix
	 * must start with it as well.
	 */
	public static final String CB2MSG_PREFIX = "$CB2MSG";
	public final static String EMPTY_VALUE = "";

	public final static String EMPTY_VALUE_BIS = "";
	/**
	 * FAST has the same text as the JSON key fast that SessionInfo reads into its fast field.
	 */
	public final static String FAST = "fast";
	public final static String SUBMIT_VALUE = "submit";
	public final static String ENABLE_VALUE = "enable";
	/**
	 * ENABLE_HASH_VALUE is ENABLE_VALUE with a leading #, so an exact comparison with one of them
	 * never matches the other.
	 */
	public final static String ENABLE_HASH_VALUE = "#enable";

	public final static String PASSWORD_KEY = "passwd";
	public final static String USER_ID_KEY = "userid";
	/**
	 * CRC_PNG_KEY is the same text as the JSON key that SessionInfo maps to its hash field.
	 */
	public final static String CRC_PNG_KEY = "c_r_c_png";

	public final static String TIPO_KEY = "tipo";
	public final static String IMAGE_URL_KEY = "imageUrl";
	public final static String ABS_VALUE = "abs";

	/**
	 * Alignment words in lowercase; align and alignText are plain Strings, so they can hold these
	 * words but nothing here limits them to these.
	 */
	public final static String ALIGN_LEFT = "left";
	public final static String ALIGN_RIGHT = "right";
	public final static String ALIGN_CENTER = "center";
	public final static String ALIGN_TOP = "top";
	public final static String ALIGN_BOTTOM = "bottom";


	@SerializedName("label")
	private String label;

	@SerializedName("sublabel")
	private String subLabel;

	@SerializedName("async_req")
	private String asyncReq;

	/**
	 * Read from the key filled_value, not textset; it is separate from the transient
	 * maskedFilledValue, and setting one leaves the other as it was.
	 */
	@SerializedName("filled_value")
	private String textset;

	/**
	 * The text to compare against the TYPE_ constants; it stays null if the JSON has no type key.
	 */
	@SerializedName("type")
	private String type;

	@SerializedName("overview")
	private String overview;

	/**
	 * Length limits arrive as text, so callers must parse them and handle null or text that does
	 * not parse as a number.
	 */
	@SerializedName("maxlength")
	private String maxlength;

	@SerializedName("minlength")
	private String minlength;

	@SerializedName("auto_send")
	private String autoSend;

	/**
	 * Key/value pairs that toMap can turn into a Map keyed by each pair's key.
	 */
	@SerializedName("data")
	private List<KeyValuePair> data;

	@SerializedName("image_url")
	private String imageUrl;

	/**
	 * Flags such as mandatory, editable and hidden are Strings rather than booleans; they are
	 * stored exactly as sent, with no conversion here.
	 */
	@SerializedName("mandatory")
	private String mandatory;

	@SerializedName("align")
	private String align;

	@SerializedName("align_text")
	private String alignText;

	@SerializedName("width_perc")
	private String widthPerc;

	@SerializedName("height_perc")
	private String heightPerc;

	@SerializedName("action")
	private String action;

	/**
	 * minValue and maxValue are kept as text and are never compared with each other, so a minimum
	 * above the maximum is stored as given.
	 */
	@SerializedName("minvalue")
	private String minValue;

	@SerializedName("maxvalue")
	private String maxValue;

	/**
	 * Declared as ArrayList rather than List, so the setter accepts only an ArrayList; Gson builds
	 * an ArrayList when it reads the key.
	 */
	@SerializedName("listDisablingValidationFields")
	private ArrayList<String> listDisablingValidationFields;

	@SerializedName("buttons")
	private ArrayList<ButtonItem> buttons;

	@SerializedName("actionParams")
	private ArrayList<String> actionParams;

	@SerializedName("listObject")
	private List<ListTable> listObjects;

	@SerializedName("options")
	private List<Option> options;

	/**
	 * Holds rows of core.model.FormField, another class with the same simple name, hence the full
	 * qualification; these rows are not instances of this class.
	 */
	@SerializedName("dictRows")
	private List<com.meltalio.ambjriscore.core.model.FormField> dictRows;

	@SerializedName("name")
	private String name;

	@SerializedName("relwidth")
	private String relwidth;

	@SerializedName("editable")
	private String editable;

	@SerializedName("html")
	private String html;

	@SerializedName("url")
	private String url;

	@SerializedName("text")
	private String text;

	@SerializedName("element")
	private String element;

	@SerializedName("error_msg")
	private String errorMessage;

	@SerializedName("error_code")
	private String errorCode;

	@SerializedName("placeholder")
	private String placeholder;

	@SerializedName("hidden")
	private String hidden;

	@SerializedName("focus")
	private String focus;

	@SerializedName("widget_type_id")
	private String widgetTypeId;

	@SerializedName("shadow")
	private String shadow;

	@SerializedName("animation")
	private String animation;

	@SerializedName("show_legend")
	private String showLegend;

	@SerializedName("total_type")
	private String totalType;

	@SerializedName("show_total")
	private String showTotal;

	/**
	 * The key onlineData keeps its mixed case, the same text as TYPE_ONLINE_DATA.
	 */
	@SerializedName("onlineData")
	private String onlineData;

	@SerializedName("action_camera")
	private String actionCamera;

	@SerializedName("macro")
	private String macro;

	@SerializedName("popup")
	private String popup;

	@SerializedName("popup_msg")
	private String popupMsg;

	@SerializedName("adv_field")
	private String advField;

	/**
	 * Filled from the key field_ref; nothing here checks that it names an existing field.
	 */
	@SerializedName("field_ref")
	private String fieldReference;

	@SerializedName("scanner")
	private String scanner;

	@SerializedName("scanner_text")
	private String scannerText;

	@SerializedName("method")
	private String method;

	@SerializedName("widgetFooter")
	private List<String> widgetFooter;

	@SerializedName("maxItemsLand")
	private String maxItemsLand;

	@SerializedName("maxItemsPort")
	private String maxItemsPort;

	@SerializedName("accessibilityText")
	private String accessibilityText;

	@SerializedName("secure")
	private String secure;

	@SerializedName("privacy")
	private String privacy;

	@SerializedName("subtype")
	private String subtype;

	@SerializedName("multiSelection")
	private String multiSelection;

	@SerializedName("horizontal")
	private String horizontal;

	/**
	 * The Java name keeps the JSON spelling horizontal_feed, while its accessors are
	 * getHorizontalFeed and setHorizontalFeed.
	 */
	@SerializedName("horizontal_feed")
	private String horizontal_feed;

	@SerializedName("num_feed")
	private String numFeed;

	@SerializedName("refresh_interval")
	private String refreshInterval;

	@SerializedName("longpress_alert")
	private String longpressAlert;

	@SerializedName("fullscreen")
	private String fullscreen;

	/**
	 * Gson builds each entry of targetMap as an ERROR_ABOVE_MAX from the JSON array under this
	 * key.
	 */
	@SerializedName("targetMap")
	private List<ERROR_ABOVE_MAX> targetMap;

	/**
	 * The accessors store and return the given reference as it is: null is accepted, and lists are
	 * not copied, so changes made through a returned list alter this object.
	 */
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getElement() {
		return element;
	}

	public void setElement(String element) {
		this.element = element;
	}

	public String getTextset() {
		return textset;
	}

	public void setTextset(String value) {
		this.textset = value;
	}

	public List<KeyValuePair> getData() {
		return data;
	}

	public void setData(List<KeyValuePair> data) {
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * advanced and wizardPage are transient: Gson skips them and Java serialization drops them, so
	 * after either they read false and 0 until set again.
	 */
	public boolean isAdvanced() {
		return advanced;
	}

	private transient boolean advanced;
	private transient int wizardPage;

	public void setAdvanced(boolean advanced) {
		this.advanced = advanced;
	}

	public String getAsyncReq() {
		return asyncReq;
	}

	public void setAsyncReq(String asyncReq) {
		this.asyncReq = asyncReq;
	}

	public String getMandatory() {
		return mandatory;
	}

	public void setMandatory(String mandatory) {
		this.mandatory = mandatory;
	}

	public String getSubLabel() {
		return subLabel;
	}

	public void setSubLabel(String subLabel) {
		this.subLabel = subLabel;
	}

	public String getWidthPerc() {
		return widthPerc;
	}

	public void setWidthPerc(String widthPerc) {
		this.widthPerc = widthPerc;
	}

	public String getHeightPerc() {
		return heightPerc;
	}

	public void setHeightPerc(String heightPerc) {
		this.heightPerc = heightPerc;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getRelwidth() {
		return relwidth;
	}

	/**
	 * Stores the argument into relwidth; the parameter's name has no link to the align field.
	 */
	public void setRelwidth(String align) {
		this.relwidth = align;
	}

	public String getAlignText() {
		return alignText;
	}

	public void setAlignText(String alignText) {
		this.alignText = alignText;
	}

	public String getEditable() {
		return editable;
	}

	public void setEditable(String editable) {
		this.editable = editable;
	}

	/**
	 * Returns the transient maskedFilledValue declared below; it is null after deserialization
	 * until set.
	 */
	public String getMaskedFilledValue() {
		return maskedFilledValue;
	}

	public void setMaskedFilledValue(String maskedFilledValue) {
		this.maskedFilledValue = maskedFilledValue;
	}

	public String getAnimation() {
		return animation;
	}

	public void setAnimation(String animation) {
		this.animation = animation;
	}

	public String getMaxlength() {
		return maxlength;
	}

	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}

	public String getMinlength() {
		return minlength;
	}

	public void setMinlength(String minlength) {
		this.minlength = minlength;
	}

	public String getOnlineData() {
		return onlineData;
	}

	public void setOnlineData(String onlineData) {
		this.onlineData = onlineData;
	}

	public ArrayList<String> getListDisablingValidationFields() {
		return listDisablingValidationFields;
	}

	public void setListDisablingValidationFields(
			ArrayList<String> listDisablingValidationFields) {
		this.listDisablingValidationFields = listDisablingValidationFields;
	}

	public List<ListTable> getListObjects() {
		return listObjects;
	}

	public void setListObjects(List<ListTable> listObjects) {
		this.listObjects = listObjects;
	}

	public List<Option> getOptions() {
		return options;
	}

	public void setOptions(List<Option> options) {
		this.options = options;
	}

	/**
	 * Returns the held list of core.model.FormField rows, or null when the JSON had no dictRows
	 * key.
	 */
	public List<com.meltalio.ambjriscore.core.model.FormField> getDictRows() {
		return dictRows;
	}

	public void setDictRows(List<com.meltalio.ambjriscore.core.model.FormField> dictRows) {
		this.dictRows = dictRows;
	}

	public String getPopup() {
		return popup;
	}

	public void setPopup(String popup) {
		this.popup = popup;
	}

	public String getPopupMsg() {
		return popupMsg;
	}

	public void setPopupMsg(String popupMsg) {
		this.popupMsg = popupMsg;
	}

	public String getAdvField() {
		return advField;
	}

	public void setAdvField(String advField) {
		this.advField = advField;
	}

	public String getActionCamera() {
		return actionCamera;
	}

	public void setActionCamera(String actionCamera) {
		this.actionCamera = actionCamera;
	}

	public String getMacro() {
		return macro;
	}

	public void setMacro(String macro) {
		this.macro = macro;
	}

	public String getTotalType() {
		return totalType;
	}

	public void setTotalType(String totalType) {
		this.totalType = totalType;
	}

	public String getShowLegend() {
		return showLegend;
	}

	public void setShowLegend(String showLegend) {
		this.showLegend = showLegend;
	}

	public String getShowTotal() {
		return showTotal;
	}

	public void setShowTotal(String showTotal) {
		this.showTotal = showTotal;
	}


	public String getScanner() {
		return scanner;
	}

	public void setScanner(String scanner) {
		this.scanner = scanner;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public List<String> getWidgetFooter() {
		return widgetFooter;
	}

	public void setWidgetFooter(List<String> widgetFooter) {
		this.widgetFooter = widgetFooter;
	}

	public ArrayList<ButtonItem> getButtons() {
		return buttons;
	}

	public void setButtons(ArrayList<ButtonItem> buttons) {
		this.buttons = buttons;
	}

	public String getWidgetTypeId() {
		return widgetTypeId;
	}

	public void setWidgetTypeId(String widgetTypeId) {
		this.widgetTypeId = widgetTypeId;
	}

	public String getAccessibilityText() {
		return accessibilityText;
	}

	public void setAccessibilityText(String accessibilityText) {
		this.accessibilityText = accessibilityText;
	}

	/**
	 * Transient client state: the flag and the two counters are skipped by Gson and lost in Java
	 * serialization, so a deserialized copy starts at false and 0 whatever was set before.
	 */
	private transient boolean autoSendSent;

	/**
	 * The explicit 0 equals the default; Java deserialization does not rerun this initializer, but
	 * the field still ends up 0.
	 */
	private transient int epuratedHiddenIndex = 0;
	private transient int epuratedNonHiddenCount = 0;

	private transient String maskedFilledValue;

	/**
	 * Any int is stored, negatives included; no range check is made against a page count.
	 */
	public void setWizardPage(int wizardPageNum) {
		this.wizardPage = wizardPageNum;
	}


	public int getWizardPage() {
		return wizardPage;
	}

	/**
	 * Separate from the autoSend value read from JSON; setting this flag leaves autoSend
	 * unchanged.
	 */
	public void setAutoSendSent(boolean autoSendSent) {
		this.autoSendSent = autoSendSent;
	}

	public boolean isAutoSendSent() {
		return autoSendSent;
	}

	public int getEpuratedHiddenIndex() {
		return epuratedHiddenIndex;
	}

	/**
	 * The epurated counters are set only by callers; nothing in this class updates them from
	 * hidden or other fields.
	 */
	public void setEpuratedHiddenIndex(int epuratedHiddenIndex) {
		this.epuratedHiddenIndex = epuratedHiddenIndex;
	}

	public int getEpuratedNonHiddenCount() {
		return epuratedNonHiddenCount;
	}

	public void setEpuratedNonHiddenCount(int epuratedNonHiddenCount) {
		this.epuratedNonHiddenCount = epuratedNonHiddenCount;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getOverview() {
		return overview;
	}

	public void setOverview(String overview) {
		this.overview = overview;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getHorizontal() {
		return horizontal;
	}

	public void setHorizontal(String horizontal) {
		this.horizontal = horizontal;
	}

	public String getHorizontalFeed() {
		return horizontal_feed;
	}

	public void setHorizontalFeed(String horizontalFeed) {
		this.horizontal_feed = horizontalFeed;
	}

	public String getScannerText() {
		return scannerText;
	}

	public void setScannerText(String scannerText) {
		this.scannerText = scannerText;
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	// Converte la lista di coppie chiave/valore in una mappa
	public static Map<String, String> toMap(List<KeyValuePair> list) {
		// Iterating a null list throws NullPointerException, and an empty list gives an empty map.
		Map<String, String> optionsMap = new HashMap<String, String>();
		for (KeyValuePair opItem : list) {
			// put overwrites earlier entries, so when two pairs share a key the later one wins,
			// e.g. [(a,1),(a,2)] gives {a=2}; HashMap allows a null key or value, and it does not
			// keep the list order.
			optionsMap.put(opItem.getKey(), opItem.getValue());
		}
		// A new map is built on every call and is not linked to the list, so later changes to the
		// list are not reflected in it.
		return optionsMap;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * errorMessage and errorCode come from error_msg and error_code; nothing here ties one to the
	 * other.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public ArrayList<String> getActionParams() {
		return actionParams;
	}

	public void setActionParams(ArrayList<String> actionParams) {
		this.actionParams = actionParams;
	}

	/**
	 * The value from auto_send as text; the transient autoSendSent flag is a separate field.
	 */
	public String getAutoSend() {
		return autoSend;
	}

	public void setAutoSend(String autoSend) {
		this.autoSend = autoSend;
	}

	public String getFieldReference() {
		return fieldReference;
	}

	public void setFieldReference(String fieldReference) {
		this.fieldReference = fieldReference;
	}

	public String getFocus() {
		return focus;
	}

	public void setFocus(String focus) {
		this.focus = focus;
	}

	public String getFullscreen() {
		return fullscreen;
	}

	public void setFullscreen(String fullscreen) {
		this.fullscreen = fullscreen;
	}

	public String getHidden() {
		return hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getLongpressAlert() {
		return longpressAlert;
	}

	public void setLongpressAlert(String longpressAlert) {
		this.longpressAlert = longpressAlert;
	}

	public String getMaxItemsLand() {
		return maxItemsLand;
	}

	public void setMaxItemsLand(String maxItemsLand) {
		this.maxItemsLand = maxItemsLand;
	}

	public String getMaxItemsPort() {
		return maxItemsPort;
	}

	public void setMaxItemsPort(String maxItemsPort) {
		this.maxItemsPort = maxItemsPort;
	}

	/**
	 * Returns the maximum exactly as received, with no parsing and no check against minValue.
	 */
	public String getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public String getMultiSelection() {
		return multiSelection;
	}

	public void setMultiSelection(String multiSelection) {
		this.multiSelection = multiSelection;
	}

	public String getNumFeed() {
		return numFeed;
	}

	public void setNumFeed(String numFeed) {
		this.numFeed = numFeed;
	}

	public String getPrivacy() {
		return privacy;
	}

	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}

	public String getRefreshInterval() {
		return refreshInterval;
	}

	public void setRefreshInterval(String refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public String getSecure() {
		return secure;
	}

	public void setSecure(String secure) {
		this.secure = secure;
	}

	public String getShadow() {
		return shadow;
	}

	public void setShadow(String shadow) {
		this.shadow = shadow;
	}

	/**
	 * Returns the list Gson built from targetMap, or null when the key was absent.
	 */
	public List<ERROR_ABOVE_MAX> getTargetMap() {
		return targetMap;
	}

	public void setTargetMap(List<ERROR_ABOVE_MAX> targetMap) {
		this.targetMap = targetMap;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * url and imageUrl come from the separate keys url and image_url and are independent of each
	 * other.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
