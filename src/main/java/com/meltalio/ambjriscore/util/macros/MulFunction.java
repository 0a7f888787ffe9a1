/*
 * Computes the product of a macro's arguments as a decimal result. validateOrThrow reads each
 * argument's value as a double, multiplies them together, and stores the product in the inherited
 * value field.
 */
package com.meltalio.ambjriscore.util.macros;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.DecimalItem;

public class MulFunction extends
		AbstractFormField<Double, DecimalItem> {

	protected final static String NAME = "mul";

	private static DecimalItem INSTANCE = new DecimalItem();
	static {
		INSTANCE.setValue(0.0);
	}

	public MulFunction(FormBuilder builder, FormField params,
			ButtonItem<?>... args) {
		super(NAME, null, builder, params, args);
	}

	@Override
	protected DecimalItem createDefault() {
		return INSTANCE;
	}

	@Override
	protected void validateOrThrow() {
		value = null;
		// no arguments gives 0, otherwise the product starts from 1
		Double r = values != null && values.length > 0 ? 1.0 : 0.0;

		for (ButtonItem arg : values) {
			// A null argument falls back to 0.0, which turns the whole product into 0; for the
			// arguments 2 and 3 the loop gives 1 × 2 × 3 = 6.
			double value = Utils.parseDouble(arg != null ? arg.getValue() : null, 0.0);
			r *= value;
		}

		value = new DecimalItem(r);
	}
}
