package com.meltalio.ambjriscore.util.commands;

import com.meltalio.ambjriscore.engine.command.Context;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.Strings;
import com.meltalio.ambjriscore.util.commands.values.Codec;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;
import com.meltalio.ambjriscore.util.commands.values.ObjectValue;

public class CreateToCommand extends AbstractCommand<Object, MacroValue<Object>> {

	protected static final String COMMAND_NAME = "create_to";
	protected static final int ARG_COUNT = 2;
	protected MacroValue<?> secondary, thirdValue;
	
	public CreateToCommand(FormBuilder builder, Context context, MacroValue<?>... args) {
		super(COMMAND_NAME, ARG_COUNT, builder, context, args);
	}
	
	@Override
	protected void process() {
		
		if (isReady()) {
			thirdValue = args[0];
			secondary = args[1];
			thirdValue.texts().setFlags(true, false);
		}
	}
	
	/**
	 * Wraps the encoded text of the second argument and labels it with the
	 * text of the first one, resolved when it starts with "$".
	 */
	@Override
	protected void execute() {
		
		result = null;
		
		if (args != null) {
			String name = thirdValue.getText();
			if (name.startsWith("$")) {
				name = texts.resolve(name);
			}
			result = MacroValue.of(Codec.wrap(Strings.encode(secondary.getText(), Codec.String.get())));
			result.setText(name);
		}
	}
	
	@Override
	protected MacroValue<Object> createValue() {
		return new ObjectValue();
	}
}
