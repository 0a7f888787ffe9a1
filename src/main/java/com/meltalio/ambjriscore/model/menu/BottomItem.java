/*
 * Gson-mapped, serializable bean for one bottom entry of the menu. It holds four strings read from
 * the keys element, image_url, label and name, each with a plain getter and setter. A missing key
 * leaves its field null.
 */
package com.meltalio.ambjriscore.model.menu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BottomItem implements Serializable {
	
	private static final long serialVersionUID = -7026326034560880817L;

	@SerializedName("element")
	private String element;
	
	@SerializedName("image_url")
	private String imageUrl;
	
	@SerializedName("label")
	private String label;
	
	@SerializedName("name")
	private String name;

	public String getElement() {
		return element;
	}

	/**
	 * The accessor pair is spelled ImageURL, while the field and JSON key are imageUrl and
	 * image_url.
	 */
	public String getImageURL() {
		return imageUrl;
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

	public void setElement(String element) {
		this.element = element;
	}

	public void setImageURL(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setName(String name) {
		this.name = name;
	}

}
