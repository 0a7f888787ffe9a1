package com.meltalio.ambjriscore.util.macro.param;

/**
 * Decides whether a macro value can be used: it must have a serialized form, unless a flag fixes
 * the answer.
 */
public class Resolver {

	private boolean always = false;

	private boolean never = false;

	public void setFlags(boolean always, boolean never) {
		this.always = always;
		this.never = never;
	}

	public boolean resolve(ButtonItem item) {
		if (always || never) {
			return always;
		}
		return item != null && item.getSerializedValue() != null;
	}
}
