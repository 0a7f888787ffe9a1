/*
 * Holds a pair of banner strings that Gson fills from the JSON keys banner_top and banner_bottom,
 * with a constructor that sets both and accessors for each.
 */
package com.meltalio.ambjriscore.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banners implements Serializable {

	private static final long serialVersionUID = 3565402943015234320L;

	/**
	 * Gson matches the JSON key in the annotation rather than the field name, so renaming either
	 * field leaves the JSON format unchanged.
	 */
	@SerializedName("banner_top")
	private String bannerTop;
	
	@SerializedName("banner_bottom")
	private String bannerBottom;

	
	public Banners(String bannerTop, String bannerBottom) {
		this.bannerTop = bannerTop;
		this.bannerBottom = bannerBottom;
	}
	
	
	public String getBannerBottom() {
		return bannerBottom;
	}

	public String getBannerTop() {
		return bannerTop;
	}

	public void setBannerBottom(String bannerBottom) {
		this.bannerBottom = bannerBottom;
	}
	
	public void setBannerTop(String bannerTop) {
		this.bannerTop = bannerTop;
	}
	
	
}
