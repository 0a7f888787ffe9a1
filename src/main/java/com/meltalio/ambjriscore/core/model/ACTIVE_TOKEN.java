/*
 * Holds the list of InfoEntry items that Gson reads from the JSON key "info", in a Serializable
 * object that Java object serialization can write.
 */
package com.meltalio.ambjriscore.core.model;

import com.google.gson.annotations.SerializedName;

import com.meltalio.ambjriscore.data.model.InfoEntry;

import java.io.Serializable;
import java.util.List;

public class ACTIVE_TOKEN implements Serializable{

	private static final long serialVersionUID = -8870833371885713506L;
	@SerializedName("info")
	private List<InfoEntry> infos;

	public List<InfoEntry> getInfos() {
		return infos;
	}

	public void setInfos(List<InfoEntry> infos) {
		this.infos = infos;
	}
}
