package com.meltalio.ambjriscore.gui.aroundme;

import java.util.ArrayList;

/**
 * Plain holder for around-me display settings; it only stores values and does no parsing or
 * checking of its own.
 */
public class AroundMeSettings {

	private ArrayList<String> headers;
	private ArrayList<String> details;
	private ArrayList<String> imageUrls;
	private ArrayList<String> popups;
	private ArrayList<String> actionList;
	private ArrayList<Double> gpsCoords;
	/**
	 * Only subtypes starts as an empty list; every other list field stays null until its setter is
	 * called, so callers must null-check those getters.
	 */
	private ArrayList<String> subtypes = new ArrayList<String>();

	private boolean gpsDefaultFlag;
	private boolean centerFlag;
	private String headerTitle;
	private String detailText;
	private String actionName;
	private String imageName;
	private String imageValue;
	private String gpsValue;

	/**
	 * The key constants are public and final so that code reading or writing these settings shares
	 * one spelling; renaming one changes which settings are matched.
	 */
	public final static String spaceKey = " ";
	/**
	 * A literal pipe character; if it is handed to String.split it must be escaped, because the
	 * pipe is the regex alternation operator.
	 */
	public final static String separatorKey = "|";
	public final static String headerKey = "header";
	public final static String detailKey = "detail";
	public final static String imageKey = "image";
	public final static String popupKey = "popup";
	public final static String actionKey = "action";
	public final static String centerLatLonNoCoordsFlagKey = "centerLatLonNoCoordsFlag";
	public final static String subtypeKey = "subtype";
	public final static String gpsKey = "gps";
	public final static String defaultGpsKey = "gps_default";

	/**
	 * Sets the action name.
	 *
	 * @param actionName The actionName to set.
	 */
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	/**
	 * Sets the image name.
	 *
	 * @param imageName The imageName to set.
	 */
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	/**
	 * Sets the image urls.
	 *
	 * @param imageUrls The imageUrls to set.
	 */
	public void setImageUrls(ArrayList<String> imageUrls) {
		// The list is stored by reference, not copied, so later changes the caller makes to it
		// show through this object, and the reverse.
		this.imageUrls = imageUrls;
	}

	/**
	 * Sets the detail text.
	 *
	 * @param detailText The detailText to set.
	 */
	public void setDetailText(String detailText) {
		this.detailText = detailText;
	}

	/**
	 * Gets the gps value.
	 *
	 * @return Returns the gps value.
	 */
	public String getGpsValue() {
		return gpsValue;
	}

	/**
	 * Sets the popups.
	 *
	 * @param popups The popups to set.
	 */
	public void setPopups(ArrayList<String> popups) {
		this.popups = popups;
	}

	/**
	 * Gets the image value.
	 *
	 * @return Returns the image value.
	 */
	public String getImageValue() {
		return imageValue;
	}

	/**
	 * Gets the action name.
	 *
	 * @return Returns the action name.
	 */
	public String getActionName() {
		return actionName;
	}

	/**
	 * Gets the details.
	 *
	 * @return Returns the details.
	 */
	public ArrayList<String> getDetails() {
		return details;
	}

	/**
	 * Sets the action list.
	 *
	 * @param actionList The actionList to set.
	 */
	public void setActionList(ArrayList<String> actionList) {
		this.actionList = actionList;
	}

	/**
	 * Sets the center flag.
	 *
	 * @param centerFlag The centerFlag to set.
	 */
	public void setCenterFlag(boolean centerFlag) {
		this.centerFlag = centerFlag;
	}

	/**
	 * Sets the image value.
	 *
	 * @param imageValue The imageValue to set.
	 */
	public void setImageValue(String imageValue) {
		this.imageValue = imageValue;
	}

	/**
	 * Sets the details.
	 *
	 * @param details The details to set.
	 */
	public void setDetails(ArrayList<String> details) {
		this.details = details;
	}

	/**
	 * Sets the header title.
	 *
	 * @param headerTitle The headerTitle to set.
	 */
	public void setHeaderTitle(String headerTitle) {
		this.headerTitle = headerTitle;
	}

	/**
	 * Sets the gps coords.
	 *
	 * @param gpsCoords The gpsCoords to set.
	 */
	public void setGpsCoords(ArrayList<Double> gpsCoords) {
		// Stored by reference like the other lists; nothing here checks how many values it holds
		// or what order they are in.
		this.gpsCoords = gpsCoords;
	}

	/**
	 * Sets the gps value.
	 *
	 * @param gpsValue The gpsValue to set.
	 */
	public void setGpsValue (String gpsValue) {
		this.gpsValue = gpsValue;
	}

	/**
	 * Gets the headers.
	 *
	 * @return Returns the headers.
	 */
	public ArrayList<String> getHeaders() {
		return this.headers;
	}

	/**
	 * Sets the gps default flag.
	 *
	 * @param gpsDefaultFlag The gpsDefaultFlag to set.
	 */
	public void setGpsDefaultFlag(boolean gpsDefaultFlag) {
		// Defaults to false until set, as does centerFlag.
		this.gpsDefaultFlag = gpsDefaultFlag;
	}

	/**
	 * Gets the image urls.
	 *
	 * @return Returns the image urls.
	 */
	public ArrayList<String> getImageUrls () {
		return this.imageUrls;
	}

	/**
	 * Checks if is gps default flag.
	 *
	 * @return Returns the gpsDefaultFlag.
	 */
	public boolean isGpsDefaultFlag () {
		return this.gpsDefaultFlag;
	}

	/**
	 * Gets the image name.
	 *
	 * @return Returns the image name.
	 */
	public String getImageName () {
		return this.imageName;
	}

	/**
	 * Gets the popups.
	 *
	 * @return Returns the popups.
	 */
	public ArrayList<String> getPopups() {
		return popups;
	}

	/**
	 * Gets the header title.
	 *
	 * @return Returns the headerTitle.
	 */
	public String getHeaderTitle() {
		return this.headerTitle;
	}

	/**
	 * Gets the detail text.
	 *
	 * @return Returns the detailText.
	 */
	public String getDetailText() {
		return this.detailText;
	}

	/**
	 * Gets the center flag.
	 *
	 * @return Returns the centerFlag.
	 */
	public boolean isCenterFlag() {
		return this.centerFlag;
	}

	/**
	 * Gets the gpsCoords.
	 *
	 * @return Returns the gpsCoords.
	 */
	public ArrayList<Double> getGpsCoords() {
		return this.gpsCoords;
	}

	/**
	 * Sets the subtype list
	 *
	 * @param subtypes The subtypes to set.
	 */
	public void setSubtypes(ArrayList<String> subtypes) {
		// Passing null replaces the initial empty list, so getSubtypes can then return null.
		this.subtypes = subtypes;
	}

	/**
	 * Sets the header list
	 *
	 * @param headers The headers to set.
	 */
	public void setHeaders(ArrayList<String> headers) {
		this.headers= headers;
	}

	public ArrayList<String> getActionList() {
		return actionList;
	}

	/**
	 * Returns the live list, so adding to the result changes these settings.
	 */
	public ArrayList<String> getSubtypes() {
		return subtypes;
	}

	/* Members the map fragments read: the cluster value sent back as the detail suffix, the
	 * marker's style subtype, the detail lines of its info window and the parameters of its action. */
	private String suffix;
	private String subtype;
	private ArrayList<String> infoKeys;
	private ArrayList<String> infoValues;
	private ArrayList<String> actionParams = new ArrayList<String>();
	private ArrayList<String> gpsKeys;

	public void setGpsKeys(ArrayList<String> gpsKeys) {
		this.gpsKeys = gpsKeys;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setInfoKeys(ArrayList<String> infoKeys) {
		this.infoKeys = infoKeys;
	}

	public ArrayList<String> getInfoKeys() {
		return infoKeys;
	}

	public void setInfoValues(ArrayList<String> infoValues) {
		this.infoValues = infoValues;
	}

	public ArrayList<String> getInfoValues() {
		return infoValues;
	}

	/**
	 * Returns the live list; the controller adds the action's parameters to it.
	 */
	public ArrayList<String> getActionParams() {
		return actionParams;
	}
}
