package com.meltalio.ambjriscore.util.macro.param;

import com.meltalio.ambjriscore.util.Utils;

/**
 * Represent decimal value of a macro param
 */
public class DecimalItem extends ButtonItem<Double> {

	public DecimalItem() {
		super(ValueType.Decimal);
	}

	public DecimalItem(Double value) {
		super(ValueType.Decimal, value);
	}

	@Override
	protected String formatValue() {
		return String.valueOf(value);
	}

	@Override
	protected Double parseValue() {
		// Text that does not parse as a number yields null.
		return Utils.parseDoubleObject(serializedValue, null);
	}
}
