package com.meltalio.ambjriscore.util.macro.param;

/**
 * Represent a value of a macro param of no particular type; it is kept as its text
 */
public class GenericItem extends ButtonItem<Object> {

	public GenericItem() {
		super(ValueType.Generic);
	}

	public GenericItem(Object value) {
		super(ValueType.Generic, value);
	}

	@Override
	protected String formatValue() {
		return String.valueOf(value);
	}

	@Override
	protected Object parseValue() {
		return serializedValue;
	}
}
