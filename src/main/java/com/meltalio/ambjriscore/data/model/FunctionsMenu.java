/*
 * Pairs a menu root with one menu entry for function elements, bound by Gson to the JSON keys menu
 * and function_elements. Both fields stay null until a setter or deserialization fills them.
 */
package com.meltalio.ambjriscore.data.model;

import com.google.gson.annotations.SerializedName;

import com.meltalio.ambjriscore.model.menu.MenuEntry;
import com.meltalio.ambjriscore.model.menu.MenuRoot;

import java.io.Serializable;

public class FunctionsMenu implements Serializable {

	private static final long serialVersionUID = -553669832919936890L;

	@SerializedName("function_elements")
	private MenuEntry functionElements;

	@SerializedName("menu")
	private MenuRoot menu;

	public MenuEntry getFunctionElements() {
		return functionElements;
	}

	public MenuRoot getMenu() {
		return menu;
	}

	public void setFunctionElements(MenuEntry functionElements) {
		this.functionElements = functionElements;
	}

	public void setMenu(MenuRoot menu) {
		this.menu = menu;
	}
}
