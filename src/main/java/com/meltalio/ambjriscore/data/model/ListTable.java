/*
 * Describes a list table for Gson binding: header cells, an optional second header row, column
 * descriptors, data rows, a row click string, buttons, a search bar flag and a subtype. It is
 * built empty for deserialization or through the six-argument constructor. Each part has a plain
 * getter and setter.
 */
package com.meltalio.ambjriscore.data.model;

import com.google.gson.annotations.SerializedName;

import com.meltalio.ambjriscore.core.model.TableRow;

import java.io.Serializable;
import java.util.List;

public class ListTable implements Serializable {

	private static final long serialVersionUID = 7778801822748612016L;

	@SerializedName("buttons")
	private List<ButtonItem> buttons;

	@SerializedName("searchBar")
	private boolean searchBar;

	public boolean isSearchBar() {
		return searchBar;
	}

	/**
	 * Bound to the lowercase JSON key subtype, while the Java name and accessors use subType.
	 */
	@SerializedName("subtype")
	private String subType;

	@SerializedName("headCell")
	private List<String> headCells;

	@SerializedName("headSecondRow")
	private String headSecondRow;

	@SerializedName("labels")
	private List<TableColumn> labels;

	@SerializedName("listRows")
	private List<TableRow> listRows;

	@SerializedName("rowClick")
	private String rowClick;

	/**
	 * Leaves every list and string null and searchBar false until Gson or the setters fill them.
	 */
	public ListTable() {
	}

	public List<ButtonItem> getButtons() {
		return buttons;
	}

	public List<String> getHeadCells() {
		return headCells;
	}

	public String getHeadSecondRow() {
		return headSecondRow;
	}

	public List<TableColumn> getLabels() {
		return labels;
	}

	public List<TableRow> getListRows() {
		return listRows;
	}

	public String getRowClick() {
		return rowClick;
	}

	public String getSubType() {
		return subType;
	}

	public void setButtons(List<ButtonItem> buttons) {
		this.buttons = buttons;
	}

	public void setHeadCells(List<String> headCells) {
		this.headCells = headCells;
	}

	public void setHeadSecondRow(String headSecondRow) {
		this.headSecondRow = headSecondRow;
	}

	public void setLabels(List<TableColumn> labels) {
		this.labels = labels;
	}

	public void setListRows(List<TableRow> listRows) {
		this.listRows = listRows;
	}

	public void setRowClick(String rowClick) {
		this.rowClick = rowClick;
	}

	public void setSearchBar(boolean searchBar) {
		this.searchBar = searchBar;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	/**
	 * Sets six fields but leaves buttons null and searchBar false, so set those afterwards if the
	 * table needs them. The lists are stored by reference, not copied.
	 */
	public ListTable(String subType, List<String> headCells, String headSecondRow, List<TableColumn> labels,
			List<TableRow> listRows, String rowClick) {
		this.subType = subType;
		this.headCells = headCells;
		this.headSecondRow = headSecondRow;
		this.labels = labels;
		this.listRows = listRows;
		this.rowClick = rowClick;
	}
}
