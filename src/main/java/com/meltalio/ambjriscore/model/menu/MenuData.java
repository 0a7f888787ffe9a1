/*
 * Pairs a subtype string with a list of KeyValuePair read from the data key, for Gson mapping and
 * Java serialization. The list is held by reference: setData stores the caller's list and getData
 * returns that same object.
 */
package com.meltalio.ambjriscore.model.menu;

import com.google.gson.annotations.SerializedName;

import com.meltalio.ambjriscore.data.model.KeyValuePair;

import java.io.Serializable;
import java.util.List;

public class MenuData implements Serializable {
	
	private static final long serialVersionUID = 2663422159630876993L;

	@SerializedName("data")
	private List<KeyValuePair> data;
	
	@SerializedName("subtype")
	private String subtype;

	public List<KeyValuePair> getData() {
		return data;
	}
	
	public String getSubtype() {
		return subtype;
	}

	public void setData(List<KeyValuePair> data) {
		this.data = data;
	}
	
	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

}
