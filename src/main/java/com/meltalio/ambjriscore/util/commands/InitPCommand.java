package com.meltalio.ambjriscore.util.commands;

import com.meltalio.ambjriscore.engine.command.Context;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.Encoding;
import com.meltalio.ambjriscore.util.Strings;
import com.meltalio.ambjriscore.util.commands.requests.Request;
import com.meltalio.ambjriscore.util.commands.requests.Submission;
import com.meltalio.ambjriscore.util.commands.values.BooleanValue;
import com.meltalio.ambjriscore.util.commands.values.BytesValue;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;
import com.meltalio.ambjriscore.util.chhtx24chhtx24sxi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9.AesCipher;

public class InitPCommand extends AbstractCommand<Boolean, BooleanValue> {

	protected static final int ARG_COUNT = 1;
	protected static final String INIT_NAME = "init_p";
	protected MacroValue<?> thirdValue;
	
	public InitPCommand(FormBuilder builder, Context context, MacroValue<?>... args) {
		super(INIT_NAME, ARG_COUNT, builder, context, args);
	}
	
	@Override
	protected void process() {
		
		if (isReady()) {
			thirdValue = args[0];
		}
	}
	
	@Override
	protected BooleanValue createValue() {
		return new BooleanValue();
	}
	
	/**
	 * Encrypts the decoded argument with a key padded from the "num_tel" parameter
	 * and attaches the result as "server_key".
	 */
	@Override
	protected void execute() {
		
		result = new BooleanValue();
		
		final int keyLength = 32;
				
		MacroValue<?> serverKey = new Request(texts.current(), false, texts).param("num_tel");
		
		if (serverKey != null) {
			
			byte[] arr = null;
			String key = Strings.padToMultiple(serverKey.getText(), keyLength);
			String value = texts.resolve(thirdValue.getText());
			AesCipher cvc = new AesCipher();
			
			try {
				byte[] cardAndExp = Encoding.decode(value);
				
				arr = cvc.encrypt(cardAndExp, key.getBytes());
			} catch (Exception e) {}
			
			if (arr != null) {
				
				MacroValue serverKeyText = new BytesValue();
				serverKeyText.setValue(arr);
				
				(requestBuilder = new Submission(texts.current(), false, texts)).attach(serverKeyText, "server_key");
				
				result.setValue(true);
			}
		}
	}
}
