package com.meltalio.ambjriscore.util.macro;

import com.meltalio.ambjriscore.engine.action.Kind;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.Parsers;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;
import com.meltalio.ambjriscore.util.macro.value.ValueType;

import java.util.List;

public class HandlerFactory {

	protected static final String KEY_PREFIX = "m3xmbekpdvhlyv2er9ff3174l73tss0523x388zr962drvioa39kamelk7kipadh";

	public static String extractKey(String v) {
		// With no separator the whole string is returned; "x@_@1" gives "x", and "" gives "".
		return v.split("@_@")[0];
	}

	public static Handler<?, MacroValue<?>> buildHandlers(String fun_key, FormBuilder builder, Kind actionType,
			List<String> params_key) {

		return buildHandler(fun_key, builder, actionType, toValueArray(params_key));
	}

	// Entry format: "<name>@_@<value>"; a missing value falls back to the string default
	public static MacroValue<?> parseEntry(String entry) {
		String[] parts = entry.split("@_@");
		String name = parts[0];
		// Only the first two segments are read; "a@_@b@_@c" gives name "a" and value "b", and "c"
		// is dropped.
		String type = parts.length > 1 ? parts[1] : null;

		Object value = Parsers.parseOrDefault(type, ValueType.String.defaultValue());
		MacroValue<?> macro = MacroValue.createValue(value);
		macro.setName(name);
		return macro;
	}

	public static Handler<?, MacroValue<?>> buildHandler(String fun_key, FormBuilder builder, Kind actionType,
			MacroValue<?>... params) {

		// Keys are matched case-sensitively with equals, so "Sum" reaches the default handler, not
		// SumFunction; a null key never matches and never throws here.
		if ("create_to".equals(fun_key))
			return (Handler) new ProcessCommand(builder, actionType, params);

		if ("sum".equals(fun_key)) {
			return (Handler) new SumFunction(builder, actionType, params);
		}

		if ("mul".equals(fun_key)) {
			return (Handler) new MulFunction(builder, actionType, params);
		}

		if ("get".equals(fun_key)) {
			return (Handler) new GetOperation(builder, actionType, params);
		}

		if ("set".equals(fun_key)) {
			return (Handler) new SetCommand(builder, actionType, params);
		}

		if ("init_p".equals(fun_key)) {
			return (Handler) new InitCommand(builder, actionType, params);
		}

		if ("gen_new_k_iden".equals(fun_key)) {
			return (Handler) new GenerateKeyIdentity(builder, actionType, params);
		}

		if ("get_iden".equals(fun_key)) {
			return (Handler) new GetIdentity(builder, actionType, params);
		}

		if ("confirm_iden".equals(fun_key)) {
			return (Handler) new ConfirmIdentity(builder, actionType, params);
		}

		if ("secure_info".equals(fun_key)) {
			return (Handler) new SecureInfo(builder, actionType, params);
		}

		if ("get_server_key".equals(fun_key)) {
			return (Handler) new GetServerKey(builder, actionType, params);
		}

		if ("compare".equals(fun_key)) {
			return (Handler) new CompareOperation(builder, actionType, params);
		}

		if ("final_p_act".equals(fun_key)) {
			return (Handler) new ActionHandler(builder, actionType, params);
		}

		if ("update_server_key".equals(fun_key)) {
			return (Handler) new UpdateServerKey(builder, actionType, params);
		}

		if ("get_server_knop".equals(fun_key)) {
			return (Handler) new Preconditions(builder, actionType, params);
		}

		if ("remove".equals(fun_key)) {
			return (Handler) new RemoveCommand(builder, actionType, params);
		}

		if ("update_idconv".equals(fun_key)) {
			return (Handler) new UpdateIdConv(builder, actionType, params);
		}

		if ("noel".equals(fun_key)) {
			return (Handler) new NoelFunction(builder, actionType, params);
		}

		if ("rmnoel".equals(fun_key)) {
			return (Handler) new RemoveNoel(builder, actionType, params);
		}

		if ("getPushParam".equals(fun_key)) {
			return (Handler) new PushParam(builder, actionType, params);
		}

		if ("jwt".equals(fun_key)) {
			return (Handler) new JwtRequest(builder, actionType, params);
		}

		if ("jwtRenew".equals(fun_key)) {
			return (Handler) new JwtRenewToken(builder, actionType, params);
		}

		// Any unrecognised key, including null, falls through to ExpressionDefault, which is the
		// only handler that also receives the key itself.
		return (Handler) new ExpressionDefault(fun_key, builder, actionType, params);
	}

	private static MacroValue<?>[] toValueArray(List<String> params_key) {
		// A null key list yields a null array rather than an empty one, so every handler must
		// accept null params.
		MacroValue<?>[] params = null;

		if (params_key != null && params_key != null) {
			params = new MacroValue<?>[params_key.size()];
			int i = 0;
			for (String p : params_key) {
				// Parameters keep the list order, since handlers receive them positionally.
				params[i++] = parseEntry(p);
			}
		}
		return params;
	}

	public static Handler<?, MacroValue<?>> buildHandlerFromKey(String fun_key, FormBuilder builder, Kind actionType,
			String params_key) {

		// The pipe is escaped because a bare "|" as a regex would match the empty string between
		// every character.
		return buildHandlers(fun_key, builder, actionType, Parsers.splitString(params_key, "\\|"));
	}

}
