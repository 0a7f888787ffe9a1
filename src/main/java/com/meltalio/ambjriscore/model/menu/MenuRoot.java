/*
 * Top-level wrapper for menu JSON: its single field takes the object under menu_top as a
 * KABI_TOKEN.
 */
package com.meltalio.ambjriscore.model.menu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuRoot implements Serializable {

	private static final long serialVersionUID = 3453672355120872718L;
	
	@SerializedName("menu_top")
	private KABI_TOKEN menuTop;

	public KABI_TOKEN getMenuTop() {
		return menuTop;
	}
	
	public void setMenuTop(KABI_TOKEN menuTop) {
		this.menuTop = menuTop;
	}
	
}
