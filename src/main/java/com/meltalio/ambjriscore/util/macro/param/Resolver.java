package com.meltalio.ambjriscore.util.macro.param;

/**
 * Decides whether a macro value can be used: it must have a serialized form.
 */
public class Resolver {

	public boolean resolve(ButtonItem item) {
		return item != null && item.getSerializedValue() != null;
	}
}
