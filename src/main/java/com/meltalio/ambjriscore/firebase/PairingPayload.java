/*
 * Plain data holder for a pairing message that Gson maps to and from JSON using the keys in the
 * SerializedName annotations, so Java field names can change without changing the JSON format.
 * Fields are filled one at a time through setters. All of them default to null, as does any key
 * missing from incoming JSON. Implementing Serializable also lets instances go through standard
 * Java serialization.
 */
package com.meltalio.ambjriscore.firebase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Payload di pairing serializzato con Gson.
 */
public class PairingPayload implements Serializable {

	/**
	 * Each annotation fixes the JSON key for its field; the keys match the field names except for
	 * channel.
	 */
	@SerializedName ("version")
	private String version;
	
	@SerializedName ("actionKey")
	private String actionKey;
	
	@SerializedName ("deviceId")
	private String deviceId;
	
	@SerializedName ("pin")
	private String pin;
	
	/**
	 * The JSON key is canale, not channel; changing the annotation would change the key that is
	 * both read and written.
	 */
	@SerializedName ("canale")
	private String channel;
	
	@SerializedName ("deviceName")
	private String deviceName;
	
	@SerializedName ("deviceModel")
	private String deviceModel;
	
	@SerializedName ("deviceVersion")
	private String deviceVersion;
	
	@SerializedName ("recipientId")
	private String recipientId;
	
	@SerializedName ("visibility")
	private String visibility;
	
	@SerializedName ("toolType")
	private String toolType;
	
	@SerializedName ("qrCodeContent")
	private String qrCodeContent;
	
	/**
	 * No-argument constructor that Gson can use to create instances before filling fields by
	 * reflection.
	 */
	public PairingPayload(){
	}
	
	public void setVersion(String version){
		this.version = version;
	}
	
	public void setRecipientId(String recipientId){
		this.recipientId = recipientId;
	}
	
	public void setDeviceName(String deviceName){
		this.deviceName = deviceName;
	}
	
	public String getActionKey(){
		return actionKey;
	}

	/** Kind of the action ("copy", "list"): its action key. */
	public String getType(){
		// Reads the same field as getActionKey, so the two always return the same value.
		return actionKey;
	}

	/** Code that a "copy" action offers for use: its pin. */
	public String getCode(){
		// Reads the pin field, the same value that getPin returns.
		return pin;
	}
	
	public void setToolType(String toolType){
		this.toolType = toolType;
	}
	
	public String getQrCodeContent(){
		return qrCodeContent;
	}
	
	public String getRecipientId(){
		return recipientId;
	}
	
	public String getDeviceId(){
		return deviceId;
	}
	
	public void setDeviceId(String deviceId){
		this.deviceId = deviceId;
	}
	
	public void setDeviceModel(String deviceModel){
		this.deviceModel = deviceModel;
	}
	
	public void setPin(String pin){
		this.pin = pin;
	}
	
	public void setDeviceVersion(String deviceVersion){
		this.deviceVersion = deviceVersion;
	}
	
	public void setChannel(String channel){
		this.channel = channel;
	}
	
	public void setQrCodeContent(String qrCodeContent){
		this.qrCodeContent = qrCodeContent;
	}
	
	public String getDeviceVersion(){
		return deviceVersion;
	}
	
	public void setActionKey(String actionKey){
		this.actionKey = actionKey;
	}
	
	public String getToolType(){
		return toolType;
	}
	
	public String getPin(){
		return pin;
	}
	
	public String getDeviceName(){
		return deviceName;
	}
	
	public String getDeviceModel(){
		return deviceModel;
	}
	
	public String getVersion(){
		return version;
	}
	
	public void setVisibility(String visibility){
		this.visibility = visibility;
	}
	
	public String getChannel(){
		return channel;
	}
	
	public String getVisibility(){
		return visibility;
	}
}
