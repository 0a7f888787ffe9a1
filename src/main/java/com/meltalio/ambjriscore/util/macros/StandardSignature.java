/*
 * Renders a call-style text signature made of the key followed by the serialized values in
 * parentheses, and stores it as the item's value when validated.
 */
package com.meltalio.ambjriscore.util.macros;

import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.StringItem;

public class StandardSignature extends AbstractFormField<String, StringItem> {
	protected static final String STANDARD_NAME = "std";

	private String subject = null;


	public StandardSignature(String subject, FormBuilder builder, FormField callback, ButtonItem<?>... values) {
		super(STANDARD_NAME, null, builder, callback, values);
		this.subject = subject;
	}

	/**
	 * Create empty payload.
	 */
	@Override
	protected StringItem createDefault() {
		return new StringItem();
	}

	@Override
	protected String getKey() {
		// The subject, not the type name, becomes the prefix of the signature string.
		return subject;
	}

	/**
	 * Execute the action. The result is assigned to the result local attribute.
	 */
	@Override
	protected void validateOrThrow() {
		value = new StringItem(toSignatureString());
	}

	/**
	 * For subject "sum" and serialized values "1" and "2" this gives "sum(1, 2)"; with a null
	 * values array it gives "sum()".
	 */
	private String toSignatureString() {
		return getKey() +
				"(" +
				(values !=null?Utils.join(getSerializedValues(), ", "):"") +
				")";
	}

	/**
	 * The extra field is ignored and the subject is fixed to "std".
	 */
	public StandardSignature(FormBuilder builder, FormField callback, FormField extra, ButtonItem<?>... values) {
		this(STANDARD_NAME, builder, callback, values);
	}
}
