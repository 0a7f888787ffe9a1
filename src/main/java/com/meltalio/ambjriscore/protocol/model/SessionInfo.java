/*
 * Holds the session details carried in JSON: Gson maps each key named in @SerializedName to a
 * String field, and plain getters and setters read and write those fields with no checks or
 * conversion.
 */
package com.meltalio.ambjriscore.protocol.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SessionInfo implements Serializable{

	
	/**
	 * Fixed for Java serialization; changing it makes previously serialized instances fail to
	 * load.
	 */
	private static final long serialVersionUID = 5937218457494980721L;

	/**
	 * The accessors spell these ID while the fields spell them Id; Gson reads the fields, so only
	 * the annotations decide the keys.
	 */
	@SerializedName("sess_id")
	private String sessionId;

	@SerializedName("req_id")
	private String requestId;

	@SerializedName("lang")
	private String language;

	@SerializedName("device_type")
	private String deviceType;

	@SerializedName("fast")
	private String fast;

	@SerializedName("plainpay_installed")
	private String plainpayInstalled;

	/**
	 * Coordinates are kept as text and must be parsed before numeric use, with null possible when
	 * they are absent.
	 */
	@SerializedName("gps_lat")
	private String gpsLat;

	@SerializedName("gps_lon")
	private String gpsLon;

	/**
	 * The key c_r_c_png is the same text as FormField.CRC_PNG_KEY.
	 */
	@SerializedName("c_r_c_png")
	private String hash;

	@SerializedName("bio_abil")
	private String bioAbil;

	@SerializedName("bio_type")
	private String bioType;
	
	@SerializedName("timezone")
	private String timezone;

	public String getBioAbil() {
		return bioAbil;
	}

	public String getBioType() {
		return bioType;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getFast() {
		return fast;
	}

	public String getGpsLat() {
		return gpsLat;
	}

	public String getGpsLon() {
		return gpsLon;
	}

	public String getHash() {
		return hash;
	}

	public String getLanguage() {
		return language;
	}

	public String getPlainpayInstalled() {
		return plainpayInstalled;
	}

	/**
	 * Returns requestId, the value read from req_id.
	 */
	public String getRequestID() {
		return requestId;
	}

	public String getSessionID() {
		return sessionId;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setBioAbil(String bioAbil) {
		this.bioAbil = bioAbil;
	}

	public void setBioType(String bioType) {
		this.bioType = bioType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setFast(String fast) {
		this.fast = fast;
	}

	public void setGpsLat(String gpsLat) {
		this.gpsLat = gpsLat;
	}

	public void setGpsLon(String gpsLon) {
		this.gpsLon = gpsLon;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setPlainpayInstalled(String plainpayInstalled) {
		this.plainpayInstalled = plainpayInstalled;
	}

	public void setRequestID(String requestID) {
		this.requestId = requestID;
	}

	public void setSessionID(String sessionID) {
		this.sessionId = sessionID;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
}
