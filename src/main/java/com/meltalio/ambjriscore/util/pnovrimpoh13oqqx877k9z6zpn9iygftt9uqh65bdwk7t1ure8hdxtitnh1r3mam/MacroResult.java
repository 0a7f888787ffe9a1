package com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam;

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
