package com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.model.params.ParamMap;
import com.meltalio.ambjriscore.util.Utilities;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;
import com.meltalio.ambjriscore.util.macro.value.NumberValue;

public class MulFunction extends
		BaseFunction<Double, NumberValue> {

	protected final static String NAME = "mul";

	/**
	 * One shared instance holding 0.0, returned only as the value type; results are always new
	 * objects.
	 */
	private static NumberValue INSTANCE = new NumberValue();
	static {
		INSTANCE.setValue(0.0);
	}

	public MulFunction(FormBuilder builder, ParamMap params,
			MacroValue<?>... args) {
		// Passing null rather than an arity leaves the argument count open.
		super(NAME, null, builder, params, args);
	}

	@Override
	protected NumberValue getValueType() {
		return INSTANCE;
	}

	@Override
	protected void compute() {
		result = null;
		// no arguments gives 0, otherwise the product starts from 1
		Double r = args != null && args.length > 0 ? 1.0 : 0.0;

		for (MacroValue arg : args) {
			// Text that does not parse counts as 0.0, so one bad argument zeroes the whole
			// product.
			double value = Utilities.parseDouble((arg != null ? arg.getValue() : null).trim(), 0.0);
			// For example, "2", "3" and "4" give 24.0, while "2" and "x" give 0.0.
			r *= value;
		}

		result = new NumberValue(r);
	}
}
