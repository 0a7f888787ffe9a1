package com.meltalio.ambjriscore.util.commands;

import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.ByteUtils;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.crypto.SymmetricCrypter;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.BooleanItem;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.BytesItem;
import com.meltalio.ambjriscore.util.macro.storage.ServerKeyStorage;

public class InitPCommand extends AbstractFormField<Boolean, BooleanItem> {

	protected static final int ARG_COUNT = 1;
	protected static final String INIT_NAME = "init_p";
	protected ButtonItem<?> thirdValue;
	
	public InitPCommand(FormBuilder builder, FormField context, ButtonItem<?>... args) {
		super(INIT_NAME, ARG_COUNT, builder, context, args);
	}
	
	@Override
	protected void onInit() {
		
		if (hasEnoughValues()) {
			thirdValue = values[0];
		}
	}
	
	@Override
	protected BooleanItem createDefault() {
		return new BooleanItem();
	}
	
	/**
	 * Encrypts the decoded argument with a key padded from the "num_tel" parameter
	 * and attaches the result as "server_key".
	 */
	@Override
	protected void validateOrThrow() {
		
		value = new BooleanItem();
		
		final int keyLength = 32;
				
		ButtonItem<?> serverKey = new ServerKeyStorage(builder.getActivity(), false, builder).load("num_tel");
		
		if (serverKey != null) {
			
			byte[] arr = null;
			String key = Utils.padToMultiple(serverKey.getSerializedValue(), keyLength);
			String text = ButtonItem.resolveVariable(builder, thirdValue.getSerializedValue());
			SymmetricCrypter cvc = new SymmetricCrypter();
			
			try {
				byte[] cardAndExp = ByteUtils.decode(text);
				
				arr = cvc.encrypt(cardAndExp, key.getBytes());
			} catch (Exception e) {}
			
			if (arr != null) {
				
				ButtonItem serverKeyText = new BytesItem();
				serverKeyText.setValue(arr);
				
				new ServerKeyStorage(builder.getActivity(), false, builder).save(serverKeyText, "server_key");
				
				value.setValue(true);
			}
		}
	}
}
