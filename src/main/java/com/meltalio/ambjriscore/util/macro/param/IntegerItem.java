/*
 * Integer macro parameter held as a Long, written with String.valueOf and read back through
 * Utils.parseLongObject with null as the second argument.
 */
package com.meltalio.ambjriscore.util.macro.param;

import com.meltalio.ambjriscore.util.Utils;

/**
 * Represent integer value of a macro param
 */
public class IntegerItem extends ButtonItem<Long> {

    public IntegerItem() {
		super(ValueType.Integer);
	}

    @Override
	protected String formatValue() {
		return String.valueOf(value);
	}

    @Override
	protected Long parseValue() {
        return Utils.parseLongObject(serializedValue, null);
	}

	public IntegerItem(Long value) {
        super(ValueType.Integer, value);
	}

}
