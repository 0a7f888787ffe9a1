/*
 * Holds one row of form fields plus its layout strings, bound by Gson to the JSON keys align,
 * relwidth, subtype and row. Fields are appended one by one through addField or swapped as a whole
 * list through setFieldsRow.
 */
package com.meltalio.ambjriscore.data.model;

import com.google.gson.annotations.SerializedName;

import com.meltalio.ambjriscore.protocol.model.FormField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FieldsRowGroup implements Serializable {

	private static final long serialVersionUID = 8514082508228686266L;

	@SerializedName("align")
	private String align;

	@SerializedName("relwidth")
	private String relwidth;

	@SerializedName("subtype")
	private String subtype;

	@SerializedName("row")
	private List<FormField> fieldsRow = new ArrayList<FormField>();

	public void addField(FormField field) {
		fieldsRow.add(field);
	}

	public String getAlign() {
		return align;
	}

	/**
	 * @return the fieldsRow
	 */
	public List<FormField> getFieldsRow() {
		// Returns the stored list itself, so changes made by the caller show up in this row.
		return fieldsRow;
	}

	/**
	 * @return the relwidth
	 */
	public String getRelwidth() {
		return relwidth;
	}

	public String getSubtype() {
		return subtype;
	}

	/**
	 * @param align
	 *            the align to set
	 */
	public void setAlign(String align) {
		this.align = align;
	}

	/**
	 * @param fieldsRow
	 *            the fieldsRow to set
	 */
	public void setFieldsRow(List<FormField> fieldsRow) {
		// Keeps the given list by reference, so later addField calls append to that same list; a
		// null here makes addField throw NullPointerException.
		this.fieldsRow = fieldsRow;
	}

	/**
	 * @param relwidth
	 *            the relwidth to set
	 */
	public void setRelwidth(String relwidth) {
		this.relwidth = relwidth;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}
}
