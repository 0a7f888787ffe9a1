/*
 * Describes one form field decoded from JSON by Gson through its SerializedName keys. It carries a
 * key, a value and a type value, an action with a parameter list and an HTTP method string, an
 * image URL, and text style settings. It can also hold nested rows of further FormField objects,
 * so one instance can stand for a whole tree of fields. The selected flag is kept only in memory,
 * and the whole tree is Serializable for Java object serialization.
 */
package com.meltalio.ambjriscore.core.model;

import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FormField implements Serializable {

	private static final long serialVersionUID = 3372130079465547850L;
	/**
	 * Public string constants; no method of this class reads them, and they are not tied to any
	 * field here.
	 */
	public static final String TYPE_SCALED_IMAGE = "ambjris_url";
	public static final String TYPE_MENU_BACKGROUND = "h_templ";
	public static final String TYPE_MENU_ARROW = "h_irep";
	public static final String BACK_HOME_ACTION = "error";
	public static final String CLOSE_AND_RECALL_ACTION = "abi";
	public static final String CLOSE_LIBRARY_ACTION = "kabi";
	@SerializedName("action")
	private String action;

	@SerializedName("actionParams")
	private ArrayList<String> actionParams;

	@SerializedName("method")
	private String method;

	@SerializedName("image_url")
	private String imageUrl;

	@SerializedName("overview")
	private String overview;

	@SerializedName("id")
	private String id;

	/**
	 * Transient, so Java serialization skips it and Gson, which excludes transient fields by
	 * default, neither reads nor writes it; after either kind of decoding it is false.
	 */
	private transient boolean selected;

	/**
	 * Nested rows of this same type, which Gson decodes recursively to any depth; null when the
	 * JSON has no dictRows key.
	 */
	@SerializedName("dictRows")
	private List<FormField> dictRows;

	@SerializedName("listDisablingValidationFields")
	private ArrayList<String> listDisablingValidationFields;

	/**
	 * No-argument constructor that Gson can use to create instances before filling fields from
	 * JSON; every field stays null or false until set.
	 */
	public FormField(){

	}

	@SerializedName("fontsize")
	private String fontSize;
	@SerializedName("fontstyle")
	private String fontStyle;
	@SerializedName("linespacing")
	private String lineSpacing;
	@SerializedName("charspacing")
	private String charSpacing;
	@SerializedName("underline")
	private String underline;

	/**
	 * Builds a field in code with only key, value and type value set; action, image, style and
	 * nested row fields stay null. The fields it assigns are declared below it, which Java allows.
	 */
	public FormField(String key, String value, String typeValue) {
		this.key = key;
		this.value = value;
		this.typeValue = typeValue;
	}

	@SerializedName("key")
	private String key;

	@SerializedName("value")
	private String value;

	@SerializedName("type_value")
	private String typeValue;


	public boolean isSelected() {
		return selected;
	}

	public String getAction() {
		return action;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that adds or removes parameters
	 * changes this field's own list.
	 */
	public ArrayList<String> getActionParams() {
		return actionParams;
	}

	public List<FormField> getDictRows() {
		return dictRows;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getKey() {
		return key;
	}

	public ArrayList<String> getListDisablingValidationFields() {
		return listDisablingValidationFields;
	}

	public String getMethod() {
		return method;
	}

	public String getOverview() {
		return overview;
	}

	public String getTypeValue() {
		return typeValue;
	}

	public String getValue() {
		return value;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setActionParams(ArrayList<String> actionParams) {
		this.actionParams = actionParams;
	}

	public void setDictRows(List<FormField> dictRows) {
		this.dictRows = dictRows;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setListDisablingValidationFields(ArrayList<String> listDisablingValidationFields) {
		this.listDisablingValidationFields = listDisablingValidationFields;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setOverview(String overview) {
		this.overview = overview;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setTypeValue(String typeValue) {
		this.typeValue = typeValue;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Style getters pass the raw value through ButtonItem.nullIfEmpty, so callers never see the
	 * stored string directly.
	 */
	public String getCharSpacing() {
		return ButtonItem.nullIfEmpty(charSpacing);
	}

	public String getFontSize() {
		return ButtonItem.nullIfEmpty(fontSize);
	}

	public String getFontStyle() {
		return ButtonItem.nullIfEmpty(fontStyle);
	}

	public String getLineSpacing() {
		return ButtonItem.nullIfEmpty(lineSpacing);
	}
	/**
	 * Returns the stored string as it is, without the ButtonItem.nullIfEmpty step used by the four
	 * style getters above.
	 */
	public String getUnderline() {
		return underline;
	}
	public void setUnderline(String underline) {
		this.underline = underline;
	}
}
