package com.meltalio.ambjriscore.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson wrapper whose single list is read from the JSON key "info".
 */
public class ACTIVE_TOKEN implements Serializable{

	private static final long serialVersionUID = -8870833371885713506L;
	@SerializedName("info")
	private List<CLEAR_SESSION_ON_START> infos;

	/**
	 * Null when the key is absent from the parsed JSON.
	 */
	public List<CLEAR_SESSION_ON_START> getInfos() {
		return infos;
	}

	public void setInfos(List<CLEAR_SESSION_ON_START> infos) {
		this.infos = infos;
	}
}
