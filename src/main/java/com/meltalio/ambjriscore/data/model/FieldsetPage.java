/*
 * Models one page of fields: a label, a subtype, an optional image URL and wizard page, and an
 * ordered list of row groups. Gson fills it from JSON. Code can also build it with a constructor
 * and then append rows with addRow. The no-arg constructor starts with an empty row list, so a
 * page read from JSON without a fieldsrows key still has a list to iterate.
 */
package com.meltalio.ambjriscore.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FieldsetPage implements Serializable {

	private static final long serialVersionUID = 6227835887588246076L;

	/**
	 * Being static, this constant is not part of the serialized JSON or of each instance.
	 */
	public static final String FIELDSET_TYPE = "fieldset";

	@SerializedName("wizard_page")
	private String wizardPage;

	@SerializedName("url_image")
	private String urlImage;

	@SerializedName("server_fieldset_type")
	private String serverFieldsetType;

	@SerializedName("fieldsrows")
	private List<FieldsRowGroup> rows;

	@SerializedName("fieldset_label")
	private String label;

	@SerializedName("subtype")
	private String subtype;

	public FieldsetPage() {
		rows = new ArrayList<FieldsRowGroup>();
	}

	public FieldsetPage(String label) {
		this();
		this.label = label;
	}

	/**
	 * Unlike the other two constructors, this one takes the caller's list as it is, so passing
	 * null leaves rows null and a later addRow throws NullPointerException.
	 */
	public FieldsetPage(String label, List<FieldsRowGroup> rows, String subtype) {
		this.label = label;
		this.rows = rows;
		this.subtype = subtype;
	}

	/**
	 * Appends to whatever list rows currently holds, which may be a list the caller handed to the
	 * constructor or to setRows.
	 */
	public void addRow(FieldsRowGroup row) {
		rows.add(row);
	}

	public String getLabel() {
		return label;
	}

	public List<FieldsRowGroup> getRows() {
		return rows;
	}

	public String getServerFieldsetType() {
		return serverFieldsetType;
	}

	public String getSubtype() {
		return subtype;
	}

	public String getUrlImage() {
		return urlImage;
	}

	public String getWizardPage() {
		return wizardPage;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setRows(List<FieldsRowGroup> rows) {
		this.rows = rows;
	}

	public void setServerFieldsetType(String serverFieldsetType) {
		this.serverFieldsetType = serverFieldsetType;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	public void setWizardPage(String wizardPage) {
		this.wizardPage = wizardPage;
	}
}
