/*
 * Takes no arguments. On validation it loads the entry stored under Constants.OP_NAME from a
 * CachedParamSource and shows its text in an alert when the text can be read. It then removes the
 * entry, so the message appears once. The result is set to true only when an alert was shown.
 */
package com.meltalio.ambjriscore.util.macros;

import com.meltalio.ambjriscore.dialog.AlertHelper;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.config.keys.Constants;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.BooleanItem;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.params.store.CachedParamSource;

/**
 * Shows the pending message, if any, and then removes it.
 */
public class NoelFunction extends
		AbstractFormField<Boolean, BooleanItem> {

	protected final static String NAME = "noel";

	protected final static int ARITY = 0;

	public NoelFunction(FormBuilder builder, FormField params,
			ButtonItem<?>... args) {
		super(NAME, ARITY, builder, params, args);
	}

	@Override
	protected BooleanItem createDefault() {
		return new BooleanItem();
	}

	@Override
	protected void validateOrThrow() {
		// A new item is made on each call, so a true from an earlier call does not carry over.
		value = new BooleanItem();

		CachedParamSource dlg = new CachedParamSource(builder.getActivity(), false, builder);
		ButtonItem message = dlg.load(Constants.OP_NAME);
		String s;
		if (message != null) {
			try {
				s = message.getValue();
			} catch (IllegalArgumentException e) {
				s = null;
			}
		} else {
			s = null;
		}

		if (s != null) {
			AlertHelper.showAlert(builder.getActivity(), s);
			((BooleanItem) value).setValue(Boolean.TRUE);
		}

		dlg.remove(Constants.OP_NAME);
	}
}
