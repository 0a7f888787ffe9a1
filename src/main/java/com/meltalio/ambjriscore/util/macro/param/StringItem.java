package com.meltalio.ambjriscore.util.macro.param;

/**
 * Represent string value of a macro param
 */
public class StringItem extends ButtonItem<String> {

	public StringItem() {
		super(ValueType.String);
	}

	public StringItem(String value) {
		super(ValueType.String, value);
	}

	@Override
	protected String formatValue() {
		return value;
	}

	@Override
	protected String parseValue() {
		return serializedValue;
	}
}
