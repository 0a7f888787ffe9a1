/*
 * Models a key/value entry that can hold further entries of the same type under the JSON key info.
 * Entries nest inside each other to form a tree.
 */
package com.meltalio.ambjriscore.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InfoEntry implements Serializable {

	private static final long serialVersionUID = 182739610231368716L;

	@SerializedName("info")
	private List<InfoEntry> infos;

	@SerializedName("key")
	private String key;

	@SerializedName("value")
	private String value;

	public List<InfoEntry> getInfos() {
		return infos;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setInfos(List<InfoEntry> infos) {
		this.infos = infos;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
