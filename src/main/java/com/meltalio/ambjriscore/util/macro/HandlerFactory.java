/*
 * Builds form-field handlers from a function key and a list of parameter entries. Raw parameter
 * text is split on '|' into entries, and each "<name>@_@<code>" entry is turned into a typed
 * ButtonItem. The resulting array is passed with the builder and action type to a handler class
 * chosen by the key. render strips leftover "#{...}" placeholders from display text.
 */
package com.meltalio.ambjriscore.util.macro;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.AppServices;
import com.meltalio.ambjriscore.util.IdentityMacro;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.commands.CreateToCommand;
import com.meltalio.ambjriscore.util.commands.InitPCommand;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.ValueType;
import com.meltalio.ambjriscore.util.macros.KABI_TOKEN;
import com.meltalio.ambjriscore.util.macros.CompareOperation;
import com.meltalio.ambjriscore.util.macros.ConfirmIden;
import com.meltalio.ambjriscore.util.macros.GetOperation;
import com.meltalio.ambjriscore.util.macros.GetServerKey;
import com.meltalio.ambjriscore.util.macros.GetServerKnop;
import com.meltalio.ambjriscore.util.macros.JwtRenewToken;
import com.meltalio.ambjriscore.util.macros.MulFunction;
import com.meltalio.ambjriscore.util.macros.NoelFunction;
import com.meltalio.ambjriscore.util.macros.RemoveFunction;
import com.meltalio.ambjriscore.util.macros.ServerKeyUpdateTask;
import com.meltalio.ambjriscore.util.macros.SetCommand;
import com.meltalio.ambjriscore.util.macros.StandardSignature;
import com.meltalio.ambjriscore.util.macros.SumFunction;
import com.meltalio.ambjriscore.util.tasks.SecureInfoTask;
import com.meltalio.ambjriscore.util.tasks.UpdateIdConvTask;

import java.util.List;

public class HandlerFactory {

	protected static final String KEY_PREFIX = "m3xmbekpdvhlyv2er9ff3174l73tss0523x388zr962drvioa39kamelk7kipadh";

	public static String extractKey(String v) {
		// Returns the text before the first "@_@", or the whole string when the separator is
		// absent; a null argument throws NullPointerException.
		return v.split("@_@")[0];
	}

	public static AbstractFormField<?, ?> buildHandlers(String fun_key, FormBuilder builder, FormField actionType,
			List<String> params_key) {

		// A null list becomes a null params array, not an empty one, so handlers must cope with
		// params itself being null.
		return buildHandler(fun_key, builder, actionType, toValueArray(params_key));
	}

	// Entry format: "<name>@_@<value>"; a missing value falls back to the string default
	public static ButtonItem<?> parseEntry(String entry) {
		// split takes a regex, but "@_@" has no special characters so it matches literally;
		// segments after the second are ignored.
		String[] parts = entry.split("@_@");
		String name = parts[0];
		String type = parts.length > 1 ? parts[1] : null;

		// The second segment is parsed as an integer type code, with ValueType.String's code
		// passed as the fallback; e.g. "amount@_@2" selects ButtonItem.forCode(2).
		Object value = Utils.parseInteger(type, ValueType.String.getCode());
		ButtonItem<?> macro = ButtonItem.forCode((Integer) value);
		// The first segment, such as "amount", is stored as the item's serialized value, not as a
		// lookup key.
		macro.setSerializedValue(name);
		return macro;
	}

	public static AbstractFormField<?, ?> buildHandler(String fun_key, FormBuilder builder, FormField actionType,
			ButtonItem<?>... params) {

		// Keys are compared exactly and case-sensitively, and a null fun_key matches none of them.
		// Each key is distinct, so the order of the checks does not change the result.
		if ("create_to".equals(fun_key))
			return new CreateToCommand(builder, actionType, params);

		if ("sum".equals(fun_key)) {
			return new SumFunction(builder, actionType, params);
		}

		if ("mul".equals(fun_key)) {
			return new MulFunction(builder, actionType, params);
		}

		if ("get".equals(fun_key)) {
			return new GetOperation(builder, actionType, params);
		}

		if ("set".equals(fun_key)) {
			return new SetCommand(builder, actionType, params);
		}

		if ("init_p".equals(fun_key)) {
			return new InitPCommand(builder, actionType, params);
		}

		if ("gen_new_k_iden".equals(fun_key)) {
			return new GenNewKIdenAction(builder, actionType, params);
		}

		if ("get_iden".equals(fun_key)) {
			return new IdentityMacro(builder, actionType, params);
		}

		if ("confirm_iden".equals(fun_key)) {
			return new ConfirmIden(builder, actionType, params);
		}

		if ("secure_info".equals(fun_key)) {
			return new SecureInfoTask(builder, actionType, params);
		}

		if ("get_server_key".equals(fun_key)) {
			return new GetServerKey(builder, actionType, params);
		}

		if ("compare".equals(fun_key)) {
			return new CompareOperation(builder, actionType, params);
		}

		if ("final_p_act".equals(fun_key)) {
			return new ActionHandler(builder, actionType, params);
		}

		if ("update_server_key".equals(fun_key)) {
			return new ServerKeyUpdateTask(builder, actionType, params);
		}

		if ("get_server_knop".equals(fun_key)) {
			return new GetServerKnop(builder, actionType, params);
		}

		if ("remove".equals(fun_key)) {
			return new RemoveFunction(builder, actionType, params);
		}

		if ("update_idconv".equals(fun_key)) {
			return new UpdateIdConvTask(builder, actionType, params);
		}

		if ("noel".equals(fun_key)) {
			return new NoelFunction(builder, actionType, params);
		}

		if ("rmnoel".equals(fun_key)) {
			return new KABI_TOKEN(builder, actionType, params);
		}

		if ("getPushParam".equals(fun_key)) {
			return new GetPushParamAction(builder, actionType, params);
		}

		if ("jwt".equals(fun_key)) {
			return new AppServices(builder, actionType, params);
		}

		if ("jwtRenew".equals(fun_key)) {
			return new JwtRenewToken(builder, actionType, params);
		}

		// Any unrecognised key, including null, falls through to StandardSignature, which is the
		// only handler that also receives the key itself.
		return new StandardSignature(fun_key, builder, actionType, params);
	}

	private static ButtonItem<?>[] toValueArray(List<String> params_key) {
		// Stays null when params_key is null, so buildHandler receives a null varargs array.
		ButtonItem<?>[] params = null;

		if (params_key != null) {
			params = new ButtonItem<?>[params_key.size()];
			int i = 0;
			for (String p : params_key) {
				// Items keep the list's order, so handlers can read parameters by position.
				params[i++] = parseEntry(p);
			}
		}
		return params;
	}

	public static AbstractFormField<?, ?> buildHandlerFromKey(String fun_key, FormBuilder builder, FormField actionType,
			String params_key) {

		// params_key is split on '|' before parsing; e.g. "a@_@1|b" yields one entry for a with
		// code 1 and one for b, which takes the String fallback code.
		return buildHandlers(fun_key, builder, actionType, Utils.splitString(params_key, "\\|"));
	}

	// Placeholders still in a line once its handlers ran (an invalid handler stops the line) are
	// dropped, so the text shown never holds macro syntax; e.g. "a #{x:1} b" gives "a  b".
	public static String render(String text) {
		// The character class excludes '#', '{' and '}', so only innermost, unnested placeholders
		// are removed; "#{a{b}}" does not match and stays as is. A null input gives null.
		return text != null ? text.replaceAll("#\\{[^#{}]*\\}", "") : null;
	}

}
