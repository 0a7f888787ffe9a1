/*
 * Describes one table column with its id, name, display text, type, and hidden, macro and optional
 * settings. All of them are strings bound by Gson to lowercase JSON keys. Instances come either
 * from the empty constructor followed by setters or deserialization, or from the five-argument
 * constructor.
 */
package com.meltalio.ambjriscore.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Contiene le informazioni relative al contenuto della colonna che va
 * visualizzata sulla tabella
 */
public class TableColumn implements Serializable {

	private static final long serialVersionUID = -3045060904029814284L;

	/**
	 * These are known columnType strings for money columns, and nothing in this class checks
	 * columnType against them.
	 */
	public static final String MONEY = "money";
	public static final String MONEY_PLUS = "moneyPlus";
	public static final String MONEY_MINUS = "moneyMinus";

	@SerializedName("columntext")
	private String columnText;
	@SerializedName("columntype")
	private String columnType;
	/**
	 * Kept as text, not as a boolean, and no parsing happens in this class.
	 */
	@SerializedName("hidden")
	private String hidden;
	@SerializedName("id")
	private String id;

	@SerializedName("macro")
	private String macro;

	@SerializedName("name")
	private String name;

	@SerializedName("optional")
	private String optional;

	/**
	 * Leaves every field null until Gson or the setters fill it.
	 */
	public TableColumn() {

	}

	public String getColumnText() {
		return columnText;
	}

	public String getColumnType() {
		return columnType;
	}

	public String getHidden() {
		return hidden;
	}

	public String getId() {
		return id;
	}

	public String getMacro() {
		return macro;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the optional
	 */
	public String getOptional() {
		return optional;
	}

	public void setColumnText(String columnText) {
		this.columnText = columnText;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMacro(String macro) {
		this.macro = macro;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param optional
	 *            the optional to set
	 */
	public void setOptional(String optional) {
		this.optional = optional;
	}

	@Override
	public String toString() {
		// optional is the only field left out of this output, and null fields print as null, for
		// example {id: c1, name: null, ...}.
		return "{id: " + id + ", name: " + name + ", columnText: " + columnText + ", columnType: " + columnType
				+ ", hidden: " + hidden + ", macro: " + macro + "}";
	}

	/**
	 * costruttore di utilita'...
	 * 
	 * @param id
	 * @param name
	 * @param columnText
	 * @param columnType
	 * @param hidden
	 */
	public TableColumn(String id, String name, String columnText, String columnType, String hidden) {
		// macro and optional are not set here and stay null, so call their setters afterwards if
		// they are needed.
		this.id = id;
		this.name = name;
		this.columnText = columnText;
		this.columnType = columnType;
		this.hidden = hidden;
	}
}
