package com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam;

import com.meltalio.ambjriscore.dialog.AlertHelper;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.model.params.ParamMap;
import com.meltalio.ambjriscore.util.config.keys.Constants;
import com.meltalio.ambjriscore.util.macro.param.ParamField;
import com.meltalio.ambjriscore.util.macro.value.BooleanValue;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;

/**
 * Shows the pending message, if any, and then removes it.
 */
public class NoelFunction extends
		BaseFunction<Boolean, BooleanValue> {

	protected final static String NAME = "noel";

	/**
	 * Takes no arguments; the message comes from the parameter field, not from args.
	 */
	protected final static int ARITY = 0;

	public NoelFunction(FormBuilder builder, ParamMap params,
			MacroValue<?>... args) {
		super(NAME, ARITY, builder, params, args);
	}

	@Override
	protected BooleanValue getValueType() {
		return new BooleanValue();
	}

	@Override
	protected void compute() {
		// The result is true only when a message was shown.
		result = new BooleanValue();

		ParamField dlg = new ParamField(builder.getActivity(), false, builder);
		MacroValue value = dlg.get(Constants.OP_NAME);
		String s;
		if (value != null) {
			try {
				// A value that throws IllegalArgumentException here is treated the same as a
				// missing one.
				s = value.getValue();
			} catch (IllegalArgumentException e) {
				s = null;
			}
		} else {
			s = null;
		}

		if (s != null) {
			AlertHelper.showAlert(builder.getActivity(), s);
			((BooleanValue) result).setValue(Boolean.TRUE);
		}

		// Removal runs even when nothing was shown, so a message is never shown twice.
		dlg.remove(Constants.OP_NAME);
	}
}
