/*
 * Serializable Gson bean for a link with a display label, a url and a keywords string, each read
 * from the key of the same name. The keywords value stays a single String exactly as read from
 * JSON.
 */
package com.meltalio.ambjriscore.model.menu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LinkEntry implements Serializable{
	
	private static final long serialVersionUID = 3797021008653467739L;
	
	@SerializedName("keywords")
	private String keywords;

	@SerializedName("label")
	private String label;

	@SerializedName("url")
	private String url;
	
	public String getKeywords() {
		return keywords;
	}

	public String getLabel() {
		return label;
	}

	public String getUrl() {
		return url;
	}
	
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
