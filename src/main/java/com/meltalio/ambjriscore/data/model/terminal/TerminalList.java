/*
 * Wraps the JSON array under terminalIdList as a list of TerminalInfo, which stays null when the
 * key is absent.
 */
package com.meltalio.ambjriscore.data.model.terminal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TerminalList implements Serializable {

	@SerializedName("terminalIdList")
	private List<TerminalInfo> terminals;

	public List<TerminalInfo> getTerminals() {
		return terminals;
	}

	public void setTerminals(List<TerminalInfo> terminals) {
		this.terminals = terminals;
	}

}
