/*
 * Describes one button as a flat bag of values that Gson fills from JSON. The values are what it
 * shows, what it does when pressed, where it sits, and which popup or alert goes with it. There is
 * no constructor, so every field stays null until JSON or a setter supplies it. Callers read the
 * values through getters, and some getter names differ from their JSON keys.
 */
package com.meltalio.ambjriscore.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ButtonItem implements Serializable {

	private static final long serialVersionUID = -420592654840581900L;

	@SerializedName("action")
	private String action;

	/**
	 * The action parameters are a JSON array of strings, kept in the order the array lists them.
	 */
	@SerializedName("actionParams")
	private ArrayList<String> actionParams;

	@SerializedName("method")
	private String method;

	@SerializedName("image_url")
	private String imageUrl;

	@SerializedName("overview")
	private String overview;

	@SerializedName("subtype")
	private String subtype;

	@SerializedName("label")
	private String label;

	@SerializedName("sublabel")
	private String subLabel;

	@SerializedName("control_elem")
	private String controlElem;

	/**
	 * Both coordinates stay as strings, exactly as the JSON gives them, so any numeric use has to
	 * parse them first.
	 */
	@SerializedName("x")
	private String coordX;

	@SerializedName("y")
	private String coordY;

	@SerializedName("popup")
	private String popup;

	@SerializedName("popup_msg")
	private String popupMsg;

	/**
	 * The JSON key here is detail_alert, but the accessors are named getButtonDetailAlert and
	 * setButtonDetailAlert rather than after the field.
	 */
	@SerializedName("detail_alert")
	private DetailAlert detailAlert;

	@SerializedName("accessibilityText")
	private String accessibilityText;

	@SerializedName("listDisablingValidationFields")
	private ArrayList<String> listDisablingValidationFields;

	@SerializedName("macro")
	private String macro;

	/**
	 * The JSON key field_ref fills this field, and getFieldReference and setFieldReference read
	 * and write it.
	 */
	@SerializedName("field_ref")
	private String fieldReference;

	public String getAccessibilityText() {
		return accessibilityText;
	}

	public String getAction() {
		return action;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that changes it also changes this
	 * button's parameters; the result is null when the key was absent.
	 */
	public ArrayList<String> getActionParams() {
		return actionParams;
	}

	public DetailAlert getButtonDetailAlert() {
		return detailAlert;
	}

	public String getControlElem() {
		return controlElem;
	}

	public String getFieldReference() {
		return fieldReference;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLabel() {
		return label;
	}

	public ArrayList<String> getListDisablingValidationFields() {
		return listDisablingValidationFields;
	}

	public String getMacro() {
		return macro;
	}

	public String getMethod() {
		return method;
	}

	public String getOverview() {
		return overview;
	}

	public String getPopup() {
		return popup;
	}

	public String getPopupMsg() {
		return popupMsg;
	}

	public String getSubLabel() {
		return subLabel;
	}

	public String getSubtype() {
		return subtype;
	}

	/**
	 * getX and getY return the strings read from the keys x and y, for example "120" stays the
	 * text "120".
	 */
	public String getX() {
		return coordX;
	}

	public String getY() {
		return coordY;
	}

	public void setAccessibilityText(String accessibilityText) {
		this.accessibilityText = accessibilityText;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setActionParams(ArrayList<String> actionParams) {
		this.actionParams = actionParams;
	}

	public void setButtonDetailAlert(DetailAlert detailAlert) {
		this.detailAlert = detailAlert;
	}

	public void setControlElem(String controlElem) {
		this.controlElem = controlElem;
	}

	public void setFieldReference(String fieldReference) {
		this.fieldReference = fieldReference;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setListDisablingValidationFields(ArrayList<String> listDisablingValidationFields) {
		this.listDisablingValidationFields = listDisablingValidationFields;
	}

	public void setMacro(String macro) {
		this.macro = macro;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setOverview(String overview) {
		this.overview = overview;
	}

	public void setPopup(String popup) {
		this.popup = popup;
	}

	public void setPopupMsg(String popupMsg) {
		this.popupMsg = popupMsg;
	}

	public void setSubLabel(String subLabel) {
		this.subLabel = subLabel;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public void setX(String coordX) {
		this.coordX = coordX;
	}

	public void setY(String coordY) {
		this.coordY = coordY;
	}

}
