/*
 * Serializable Gson bean holding two string references read from the keys field_src and field_ref;
 * MenuEntry keeps one as its one2one value.
 */
package com.meltalio.ambjriscore.model.menu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ERROR_ABOVE_MAX implements Serializable {
	private static final long serialVersionUID = -5671974688857205535L;

	@SerializedName("field_ref")
	private String fieldReference;
	
	@SerializedName("field_src")
	private String fieldSource;
	
	/**
	 * Takes the source first and the reference second, the reverse of the field declaration order;
	 * the class has no no-argument constructor.
	 */
	public ERROR_ABOVE_MAX(String fieldSource, String fieldReference) {
		this.fieldSource = fieldSource;
		this.fieldReference = fieldReference;
	}

	public String getFieldReference() {
		return fieldReference;
	}

	public String getFieldSource() {
		return fieldSource;
	}
	
	public void setFieldReference(String fieldReference) {
		this.fieldReference = fieldReference;
	}
	
	public void setFieldSource(String fieldSource) {
		this.fieldSource = fieldSource;
	}
	
}
