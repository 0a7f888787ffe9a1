package com.meltalio.ambjriscore.util.macro.storage;

import android.content.Context;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.ByteUtils;
import com.meltalio.ambjriscore.util.PreferenceUtils;
import com.meltalio.ambjriscore.util.chhtx24chhtx24sxi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9.AesCipher;
import com.meltalio.ambjriscore.util.macro.values.MacroType;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;
import com.meltalio.ambjriscore.util.macro.values.ServerKey;

public class ServerKeyStorage extends BaseStorage
{
	public final static String STORE_ID = "m3xmbekpdvhlyv2er9ff3174l73tss0523x388zr962drvioa39kamelk7kipadh";

	public ServerKeyStorage(Context ctx, boolean preserveActiveUser, FormBuilder formbuilder)
	{
		super(ctx, preserveActiveUser, formbuilder);
		this.cipher = new AesCipher();
	}

	@Override
	public boolean save(MacroValue value, String key)
	{
		if (isReserved(key))
		{
			return false;
		}
		// serialize never returns null, so only a null key skips the write; a null value is stored
		// as an empty string.
		String dati = serialize(value);
		boolean success = false;
		if (dati!= null && key != null)
		{
			// endsWith on the literal matches any key that is a suffix of "$ACTIVE_USER",
			// including the empty string.
			if ("$ACTIVE_USER".endsWith(key)) {
	    		AppSettings.activeUser = value.getValue();
			}
			PreferenceUtils.saveStringPair(key, dati);
			success = true;
		}
		return success;
	}
	
	// Format: <type code>#_#<stored value>
	protected String serialize(MacroValue value)
	{
		StringBuilder builder = new StringBuilder();
		if (value != null)
		{
			builder.append(value.getType().getCode());
			builder.append("#_#");
			builder.append(MacroValue.toStorageString(storageMode, value));
		}
		return builder.toString();
	}

	public boolean storeServerKey(String serverKey)
	{
		if (serverKey != null)
		{
			MacroValue mv = new ServerKey();
			mv.setValue(serverKey);
			return save(mv, "server_key");
		}
		return false;
	}

	@Override
	public boolean remove(String value)
	{
		if (value != null) {
					PreferenceUtils.clearStoredPreference(value);
				return true;

		}
		return false;
	}
	
	public boolean storeBytes(byte[] data)
	{
		if (data != null)
		{
			String kdato = ByteUtils.encode(data);
			return storeServerKey(kdato);
		}
		return false;
	}

	/**
	 * Intercetta le richieste ad oggetti serverkey
	 */
	public ServerKey createServerKey() {
		new ServerKey();
		ServerKey serverKey = null;
		try{
			// Any failure, including a stored value of another type, returns null.
			serverKey = (ServerKey)load("server_key");
		}catch(Exception e){
		}
		return serverKey;
	}
	
	protected MacroValue deserialize(String input)
	{
		if (input != null)
		{
			// Text after a second "#_#" is dropped; input without the separator yields null.
			String[] parts = input.split("#_#");
			if (parts != null && parts.length > 1)
			{
				String tipo = parts[0];
				String macro = parts[1];
				int type = 0;
				try
				{
					// An unparsable type code falls back to 0.
					type = Integer.parseInt(tipo);
				}
				catch (Exception ex)
				{
				}
				MacroType mode = MacroType.fromCode(type);
				MacroValue value = MacroValue.create(mode);
				value.setValue(macro);
				return value;
			}
		}
		return null;
	}



	@Override
	public MacroValue load(String key)
	{
		// load builds its key with buildKey while save uses the raw key, so both must produce
		// matching keys.
		String finalKey = MacroValue.buildKey(storageMode, key);
		if (isReserved(finalKey))
		{
			return null;
		}
		MacroValue value = null;
		if (finalKey != null)
		{
			// A missing preference returns "", which deserializes to null.
			String dato = PreferenceUtils.getDecryptedPreference(finalKey, "");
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
			return save(serverKey, "server_key");
		}
		return false;
	}
}
