package com.meltalio.ambjriscore.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Pairs the function elements with the menu; either is null if its JSON key is missing.
 */
public class FunctionsMenu implements Serializable {

	private static final long serialVersionUID = -553669832919936890L;

	/**
	 * JSON key uses an underscore while the Java name is camel case, so renaming needs the
	 * annotation kept.
	 */
	@SerializedName("function_elements")
	private FunctionElements functionElements;

	@SerializedName("menu")
	private Menu menu;

	public FunctionElements getFunctionElements() {
		return functionElements;
	}

	public Menu getMenu() {
		return menu;
	}

	public void setFunctionElements(FunctionElements functionElements) {
		this.functionElements = functionElements;
	}

	public void setMenu(Menu menu) {
		this.menu = menu;
	}
}
