package com.meltalio.ambjriscore.util.macro.storage;

import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;

/**
 * Key-value store for macro values; save and remove report success as a boolean, load returns the
 * value or null.
 */
public interface Storage
{
	boolean save(MacroValue value, String key);
	
	boolean remove(String key);

	MacroValue load(String key);
}
