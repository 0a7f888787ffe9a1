package com.meltalio.ambjriscore.util.macro;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macros.StandardSignature;

/**
 * Macro "final_p_act": no operation of its own, so it renders like an unknown name, as
 * final_p_act(args).
 */
public class ActionHandler extends StandardSignature {

	protected static final String ACTION_NAME = "final_p_act";

	public ActionHandler(FormBuilder builder, FormField item, ButtonItem<?>... values) {
		super(ACTION_NAME, builder, item, values);
	}
}
