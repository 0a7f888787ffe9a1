/*
 * Three storage modes, each with a fixed integer code that fromCode maps back to the mode.
 */
package com.meltalio.ambjriscore.util.macro.storage;

public enum StorageMode
{
	Volatile(0), Persistent(1), Json(2);

	private final int code;
	
	private StorageMode(int value)
	{
		this.code = value;
	}

	/**
	 * Reverses getCode for 0, 1 and 2, and any other code, such as 5, yields null rather than a
	 * default.
	 */
	public static StorageMode fromCode(int value)
	{
		switch (value)
		{
			case 0:
				return Volatile;

			case 1:
				return Persistent;
				
			case 2:
				return Json;
			default:
				return null;
		}
	}
	
    public int getCode()
    {
        return this.code;
    }
}
