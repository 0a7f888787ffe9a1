/*
 * Contract for keyed storage of ButtonItem values, where save and remove report success as a
 * boolean.
 */
package com.meltalio.ambjriscore.util.macro.storage;

import com.meltalio.ambjriscore.util.macro.param.ButtonItem;

public interface Storage
{
	boolean save(ButtonItem value, String key);
	
	boolean remove(String key);

	ButtonItem load(String key);
}
