/*
 * Stores ButtonItem values in preferences as a type code, "#_#" and a serialized payload, with the
 * server key kept under the fixed key "server_key". storeBytes, storeServerKey and storeKey all go
 * through save, and createServerKey reads the entry back through load and deserialize. Reserved
 * keys are refused by both save and load.
 */
package com.meltalio.ambjriscore.util.macro.storage;

import android.content.Context;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.ByteUtils;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.crypto.SymmetricCrypter;
import com.meltalio.ambjriscore.util.macro.param.ValueType;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.params.store.AbstractParamSource;
import com.meltalio.ambjriscore.util.macro.values.ServerKey;

public class ServerKeyStorage extends AbstractParamSource
{
	public final static String STORE_ID = "m3xmbekpdvhlyv2er9ff3174l73tss0523x388zr962drvioa39kamelk7kipadh";

	public ServerKeyStorage(Context ctx, boolean preserveActiveUser, FormBuilder formbuilder)
	{
		super(ctx, preserveActiveUser, formbuilder);
		this.cipher = new SymmetricCrypter();
	}

	@Override
	public boolean save(ButtonItem value, String key)
	{
		if (isReserved(key))
		{
			return false;
		}
		String dati = serialize(value);
		boolean success = false;
		if (dati!= null && key != null)
		{
			// saving the active user also updates the one in the settings
			if (key.endsWith("$ACTIVE_USER")) {
	    		AppSettings.activeUser = value.getValue();
			}
			// Written with Utils.saveStringPair, while load reads the same key with
			// Utils.getDecryptedPreference.
			Utils.saveStringPair(key, dati);
			success = true;
		}
		return success;
	}
	
	// Format: <type code>#_#<stored value>
	protected String serialize(ButtonItem value)
	{
		StringBuilder builder = new StringBuilder();
		if (value != null)
		{
			builder.append(value.getType().getCode());
			builder.append("#_#");
			builder.append(ButtonItem.resolveSerialized(formBuilder, value));
		}
		return builder.toString();
	}

	public boolean storeServerKey(String serverKey)
	{
		if (serverKey != null)
		{
			// Wrapping the string in a ServerKey stores it with that type's code, always under
			// "server_key".
			ButtonItem mv = new ServerKey();
			mv.setValue(serverKey);
			return save(mv, "server_key");
		}
		return false;
	}

	@Override
	public boolean remove(String value)
	{
		if (value != null) {
					// Clears the preference under the key exactly as given, without the variable
					// resolution that load applies.
					Utils.clearStoredPreference(value);
				return true;

		}
		return false;
	}
	
	public boolean storeBytes(byte[] data)
	{
		if (data != null)
		{
			// The bytes become a string with ByteUtils.encode, because storeServerKey accepts only
			// a String.
			String kdato = ByteUtils.encode(data);
			return storeServerKey(kdato);
		}
		return false;
	}

	/**
	 * Intercetta le richieste ad oggetti serverkey
	 */
	public ServerKey createServerKey() {
		ServerKey serverKey = null;
		try{
			// Any failure, including a missing key, returns null.
			ServerKey stored = new ServerKey();
			// Only the payload is copied, so the result is a ServerKey whatever type code was
			// stored.
			stored.setSerializedValue(load("server_key").getSerializedValue());
			serverKey = stored;
		}catch(Exception e){
		}
		return serverKey;
	}
	
	protected ButtonItem deserialize(String input)
	{
		if (input != null)
		{
			// "3#_#abc" gives type 3 and payload "abc"; a string without the separator gives one
			// part, so null is returned.
			String[] parts = input.split("#_#");
			if (parts != null && parts.length > 1)
			{
				String tipo = parts[0];
				String macro = parts[1];
				int type = 0;
				try
				{
					// A non-numeric code leaves type at 0, which then goes to ValueType.fromCode.
					type = Integer.parseInt(tipo);
				}
				catch (Exception ex)
				{
				}
				ValueType mode = ValueType.fromCode(type);
				ButtonItem value = ButtonItem.forType(mode);
				value.setSerializedValue(macro);
				return value;
			}
		}
		return null;
	}



	@Override
	public ButtonItem load(String key)
	{
		// The key is resolved first, so the reserved check and the lookup both use the resolved
		// name.
		String finalKey = ButtonItem.resolveVariable(formBuilder, key);
		if (isReserved(finalKey))
		{
			return null;
		}
		ButtonItem value = null;
		if (finalKey != null)
		{
			String dato = Utils.getDecryptedPreference(finalKey, "");
			if (dato != null)
			{
				value = deserialize(dato);
			}			
		}
		return value;
	}

	public boolean storeKey(ServerKey serverKey)
	{
		if (serverKey != null)
		{
			// Uses the same key as storeServerKey, so both write the entry that createServerKey
			// reads.
			return save(serverKey, "server_key");
		}
		return false;
	}
}
