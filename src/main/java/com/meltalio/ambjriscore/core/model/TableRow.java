/*
 * Wraps one table row as a list of column strings decoded from JSON by Gson, plus in-memory
 * display state: row visibility, detail visibility and a detail-shown value. Those three ints are
 * transient and default to 0, which matches none of the VISIBLE, INVISIBLE or GONE constants until
 * a setter assigns one.
 */
package com.meltalio.ambjriscore.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TableRow implements Serializable {

	private static final long serialVersionUID = -5933372198273624044L;

	public static final int VISIBLE = 1;
	public static final int INVISIBLE = 2;
	public static final int GONE = 3;

	private transient int detailShown;

	private transient int visibility;

	private transient int detailVisibility;

	@SerializedName("row")
	private List<String> row;

	public TableRow() {
	}

	public TableRow(List<String> row) {
		super();
		this.row = row;
	}

	// Case-insensitive search across all columns of the row
	public boolean matches(String searchString){
		// Returns false for a null row, and an empty search string matches any row with at least
		// one column. A null column or a null search string throws NullPointerException. For
		// columns "Rome" and "IT", the search "rom" matches at the first column because
		// "rome".contains("rom") is true.
		List<String> row = this.row;

		if (row == null) {
			return false;
		}

		for(String col : row){
			if(col.toLowerCase().contains(searchString.toLowerCase()))
				return true;
		}

		return false;
	}

	public int getDetailShown() {
		return detailShown;
	}
	public int getDetailVisibility() {
		return detailVisibility;
	}

	public List<String> getRow() {
		return row;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setDetailShown(int detailShown) {
		this.detailShown = detailShown;
	}

	public void setDetailVisibility(int detailVisibility) {
		this.detailVisibility = detailVisibility;
	}

	public void setRow(List<String> row) {
		this.row = row;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	@Override
	public String toString() {
		// Concatenating with an empty string gives the list's own text, or "null" when row is
		// null.
		return row+"";
	}
}
