/*
 * Pairs a display text with a value and an optional selected marker, all three kept as strings
 * decoded from JSON by Gson.
 */
package com.meltalio.ambjriscore.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Option implements Serializable {
	private static final long serialVersionUID = -7837247824305994725L;
	@SerializedName("text")
	private String text;

	@SerializedName("value")
	private String value;

	@SerializedName("selected")
	private String selected;

	public Option(String text, String value) {
		this.text = text;
		this.value = value;
	}

	/**
	 * Chains to the two-argument constructor, then sets selected; with the shorter constructor
	 * selected stays null.
	 */
	public Option(String text, String value, String selected) {
		this(text, value);
		this.selected = selected;
	}

	public String getSelected() {
		return selected;
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The text alone is the string form, so anything that renders options via toString shows the
	 * text; returns null when text is null.
	 */
	@Override
	public String toString() {
		return getText();
	}
}
