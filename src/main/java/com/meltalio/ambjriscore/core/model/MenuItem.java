/*
 * Represents one menu entry decoded from JSON by Gson: a label, an image URL, a target URL, a
 * keyword string and a list of LinkEntry children. The image accessors are spelled getImageURL and
 * setImageURL, while the field is imageUrl and the JSON key is image_url. The class is
 * Serializable, so a whole entry with its child list can be written with Java serialization.
 */
package com.meltalio.ambjriscore.core.model;

import com.google.gson.annotations.SerializedName;

import com.meltalio.ambjriscore.model.menu.LinkEntry;

import java.io.Serializable;
import java.util.List;

public class MenuItem implements Serializable{

	private static final long serialVersionUID = -5457831347850193524L;

	@SerializedName("label")
	private String label;

	@SerializedName("image_url")
	private String imageUrl;

	@SerializedName("url")
	private String url;

	@SerializedName("menuChild")
	private List<LinkEntry> menuChildren;

	@SerializedName("keywords")
	private String keywords;

	public String getImageURL() {
		return imageUrl;
	}

	public String getKeywords() {
		return keywords;
	}

	public String getLabel() {
		return label;
	}

	public List<LinkEntry> getMenuChildren() {
		return menuChildren;
	}

	public String getUrl() {
		return url;
	}

	public void setImageURL(String imageURL) {
		this.imageUrl = imageURL;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setMenuChildren(List<LinkEntry> menuChildren) {
		this.menuChildren = menuChildren;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * With three children the text ends "menuChildren: 3"; with no child list it ends
	 * "menuChildren: null", because the null reference itself is concatenated.
	 */
	@Override
	public String toString() {
		// Shows the number of children rather than their contents
		return "[label: " + label + ", imageURL: " + imageUrl + ", url: " + url + ", menuChildren: "
				+ (menuChildren != null ? menuChildren.size() : menuChildren);
	}
}
