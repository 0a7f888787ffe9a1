package com.meltalio.ambjriscore.util.macros;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of one macro validation run: whether every line succeeded, and the labels of the
 * fields whose macros failed.
 */
public class MacroResult {

	private boolean success = true;

	private final List<String> messages = new ArrayList<>();

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public List<String> getMessages() {
		return messages;
	}

	public void addMessage(String message) {
		messages.add(message);
	}
}
