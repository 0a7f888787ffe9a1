/*
 * Holds one terminal's identifier and three text lines that Gson reads from JSON. It also keeps a
 * separate pk value that only code sets.
 */
package com.meltalio.ambjriscore.data.model.terminal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TerminalInfo implements Serializable {

	@SerializedName("firstLine")
	private String firstLine;

	/**
	 * Because the field is transient, both Java serialization and Gson skip it, so it is null
	 * after reading and is only filled through setPk.
	 */
	private transient String pk;

	@SerializedName("secondLine")
	private String secondLine;

	/**
	 * The JSON key spells terminalID with capital letters, which differs from the field name.
	 */
	@SerializedName("terminalID")
	private String terminalId;

	@SerializedName("thirdLine")
	private String thirdLine;

	public String getFirstLine() {
		return firstLine;
	}

	public String getPk() {
		return pk;
	}

	public String getSecondLine() {
		return secondLine;
	}

	public String getTerminalID() {
		return terminalId;
	}

	public String getThirdLine() {
		return thirdLine;
	}

	public void setFirstLine(String firstLine) {
		this.firstLine = firstLine;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public void setSecondLine(String secondLine) {
		this.secondLine = secondLine;
	}

	public void setTerminalID(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setThirdLine(String thirdLine) {
		this.thirdLine = thirdLine;
	}

}
