package com.meltalio.ambjriscore.util.commands;

import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.HandlerFactory;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.GenericItem;
import com.meltalio.ambjriscore.util.macro.param.ValueType;

public class CreateToCommand extends AbstractFormField<Object, ButtonItem<Object>> {

	protected static final String COMMAND_NAME = "create_to";
	protected static final int ARG_COUNT = 2;
	protected ButtonItem<?> secondary, thirdValue;
	
	public CreateToCommand(FormBuilder builder, FormField context, ButtonItem<?>... args) {
		super(COMMAND_NAME, ARG_COUNT, builder, context, args);
	}
	
	@Override
	protected void onInit() {
		
		if (hasEnoughValues()) {
			thirdValue = values[0];
			secondary = values[1];
			thirdValue.getResolver().setFlags(true, false);
		}
	}
	
	/**
	 * Wraps the encoded text of the second argument and labels it with the
	 * text of the first one, resolved when it starts with "$".
	 */
	@Override
	protected void validateOrThrow() {
		
		value = null;
		
		if (values != null) {
			String name = thirdValue.getSerializedValue();
			if (name.startsWith("$")) {
				name = builder.resolveText(name);
			}
			value = (ButtonItem) HandlerFactory.parseEntry(secondary.getSerializedValue() + ButtonItem.SEPARATOR + ValueType.String.getCode());
			value.setSerializedValue(name);
		}
	}
	
	@Override
	protected ButtonItem<Object> createDefault() {
		return new GenericItem();
	}
}
