package com.meltalio.ambjriscore.util.macro.param;

import com.meltalio.ambjriscore.util.Utils;

/**
 * Represent boolean value of a macro param
 */
public class BooleanItem extends ButtonItem<Boolean> {

	public BooleanItem() {
		super(ValueType.Boolean);
	}

	public BooleanItem(Boolean value) {
		super(ValueType.Boolean, value);
	}

	@Override
	protected String formatValue() {
		return String.valueOf(value);
	}

	@Override
	protected Boolean parseValue() {
		return Utils.parseBooleanObject(serializedValue, false);
	}
}
