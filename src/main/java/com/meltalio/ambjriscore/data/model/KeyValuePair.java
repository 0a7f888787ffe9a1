/*
 * Carries one string key and one string value, bound by Gson to the JSON keys key and value.
 */
package com.meltalio.ambjriscore.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * implementa il pattern KeyValue per oggetti: {key, value}
 */
public class KeyValuePair implements Serializable {

	private static final long serialVersionUID = -1250740563034464086L;

	/**
	 * These are named key strings, and none of them is referenced inside this class.
	 */
	public static final String DATA = "data";
	public static final String LEGENDA = "legenda";
	public static final String LABEL = "label";
	public static final String TIPO = "tipo";
	/**
	 * A true flag is the text "1", so it is compared as a string, not parsed as a boolean.
	 */
	public static final String VALUE_TRUE = "1";

	public static final String CURDEF = "curdef";

	@SerializedName("key")
	private String key;

	@SerializedName("value")
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// A null key or value prints as the word null, for example [key: null, value: 1].
		return "[key: " + key + ", value: " + value + "]";
	}
}
