/*
 * Describes one menu entry as read by Gson. It has strings for label, link, wizard, subtype,
 * advanced and the back and menu buttons, two FieldsetPage lists under filter and fieldsets, and a
 * nested ERROR_ABOVE_MAX under one2one. Every field is a plain bean property with a getter and
 * setter, and it is null when its key is absent.
 */
package com.meltalio.ambjriscore.model.menu;

import com.google.gson.annotations.SerializedName;

import com.meltalio.ambjriscore.data.model.FieldsetPage;

import java.io.Serializable;
import java.util.List;

public class MenuEntry implements Serializable {
	
	/**
	 * Public string constants placed beside the string-typed fields; nothing in this class
	 * compares against them.
	 */
	public static final String ENABLE_VALUE = "enable";
	
	public static final String DISABLE_VALUE = "disable";

	private static final long serialVersionUID = -1848242351670481885L;
	
	/**
	 * advanced, button_back and button_menu are kept as raw strings, so any value in the JSON is
	 * accepted unchanged.
	 */
	@SerializedName("advanced")
	private String advanced;
	
	@SerializedName("button_back") 
	private String buttonBack;

	@SerializedName("button_menu")
	private String buttonMenu;

	@SerializedName("subtype")
	private String subtype;

	/**
	 * filter and fieldsets share the element type FieldsetPage but are separate lists read from
	 * separate keys.
	 */
	@SerializedName("filter")
	private List<FieldsetPage> filter;

	@SerializedName("fieldsets")
	private List<FieldsetPage> fieldsets;

	@SerializedName("label")
	private String label;

	@SerializedName("link")
	private String link;

	/**
	 * The nested JSON object is read into ERROR_ABOVE_MAX's field_src and field_ref fields.
	 */
	@SerializedName("one2one")
	private ERROR_ABOVE_MAX one2One;
	
	@SerializedName("wizard")
	private String wizard;
	
	public String getAdvanced() {
		return advanced;
	}
	
	public String getButtonBack() {
		return buttonBack;
	}
	
	public String getButtonMenu() {
		return buttonMenu;
	}

	public String getSubtype() {
		return subtype;
	}

	public List<FieldsetPage> getFilter() {
		return filter;
	}
	
	public List<FieldsetPage> getFieldsets() {
		return fieldsets;
	}
	
	public String getLabel() {
		return label;
	}

	public String getLink() {
		return link;
	}

	public ERROR_ABOVE_MAX getOne2One() {
		return one2One;
	}

	public String getWizard() {
		return wizard;
	}
	
	public void setAdvanced(String advanced){
		this.advanced = advanced;
	}
	
	public void setButtonBack(String buttonBack) {
		this.buttonBack = buttonBack;
	}

	public void setButtonMenu(String buttonMenu) {
		this.buttonMenu = buttonMenu;
	}
	
	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}
	
	public void setFilter(List<FieldsetPage> filter) {
		this.filter = filter;
	}

	public void setFieldsets(List<FieldsetPage> fieldsets) {
		this.fieldsets = fieldsets;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setLink(String link) {
		this.link = link;
	}

	public void setOne2One(ERROR_ABOVE_MAX one2One) {
		this.one2One = one2One;
	}

	public void setWizard(String wizard) {
		this.wizard = wizard;
	}
	
}
