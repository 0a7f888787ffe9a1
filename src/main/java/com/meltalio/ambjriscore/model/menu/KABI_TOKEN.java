/*
 * Holds the top menu block that MenuRoot reads from menu_top: a BottomItem list under bottom, a
 * MenuItem list under menuGroup, a FormField list under header, a menu_search flag and a subtype
 * string. Gson fills it from JSON and callers read it through getters. Setters store the given
 * list itself and getters return that same object, which is null where the key is absent.
 */
package com.meltalio.ambjriscore.model.menu;

import com.google.gson.annotations.SerializedName;

import com.meltalio.ambjriscore.core.model.MenuItem;
import com.meltalio.ambjriscore.protocol.model.FormField;

import java.io.Serializable;
import java.util.List;

public class KABI_TOKEN implements Serializable {

	private static final long serialVersionUID = 2788325892417363046L;

	@SerializedName("bottom")
	private List<BottomItem> bottoms;
	
	@SerializedName("menuGroup")
	private List<MenuItem> menuGroups;
	
	@SerializedName("header")
	private List<FormField> headers;
	
	/**
	 * Primitive, so an absent key reads as false rather than null.
	 */
	@SerializedName("menu_search")
	private boolean menuSearch;

	@SerializedName("subtype")
	private String subtype;

	public List<BottomItem> getBottoms() {
		return bottoms;
	}
	
	public List<FormField> getHeaders() {
		return headers;
	}

	public List<MenuItem> getMenuGroups() {
		return menuGroups;
	}

	public boolean getMenuSearch() {
		return menuSearch;
	}
	
	public String getSubtype() {
		return subtype;
	}
	
	public void setBottoms(List<BottomItem> bottoms) {
		this.bottoms = bottoms;
	}
	
	public void setHeaders(List<FormField> headers) {
		this.headers = headers;
	}
	
	public void setMenuGroups(List<MenuItem> menuGroups) {
		this.menuGroups = menuGroups;
	}
	
	public void setMenuSearch(boolean menuSearch) {
		this.menuSearch = menuSearch;
	}
	
	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}
	
}
