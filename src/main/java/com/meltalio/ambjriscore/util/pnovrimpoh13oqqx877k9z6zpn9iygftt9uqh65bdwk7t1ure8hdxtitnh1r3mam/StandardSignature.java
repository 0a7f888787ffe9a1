package com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam;

import com.meltalio.ambjriscore.engine.callback.Callback;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.StringUtils;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;
import com.meltalio.ambjriscore.util.jwt.macro.Payload;

/**
 * Renders a call-like signature text such as "name(a, b)" from the subject and arguments.
 */
public class StandardSignature extends AbstractJwtAction<String, Payload> {
	protected static final String STANDARD_NAME = "std";

	private String subject = null;


	public StandardSignature(String subject, FormBuilder builder, Callback callback, MacroValue<?>... values) {
		super(STANDARD_NAME, null, builder, callback, values);
		this.subject = subject;
	}

	/**
	 * Create empty payload.
	 */
	@Override
	protected Payload createPayload() {
		return new Payload();
	}

	@Override
	protected String getSubject() {
		return subject;
	}

	/**
	 * Execute the action. The result is assigned to the result local attribute.
	 */
	@Override
	protected void execute() {
		result = new Payload(toSignatureString());
	}

	private String toSignatureString() {
		// With no arguments the text ends in "()"; a null subject prints as "null".
		return getSubject() +
				"(" +
				(SESSION_ENABLED !=null?StringUtils.join(getArgs(), ", "):"") +
				")";
	}

	/**
	 * The extra options are ignored, and the subject passed on is always "std".
	 */
	public StandardSignature(FormBuilder builder, Callback callback, ActionOptions extra, MacroValue<?>... values) {
		this(STANDARD_NAME, builder, callback, values);
	}
}
