package com.meltalio.ambjriscore.util;

import android.util.Base64;

/**
 * Text form of binary data (keys, IVs, encrypted values): Base64 without line breaks.
 */
public final class ByteUtils {

	private ByteUtils() {
	}

	public static String encode(byte[] data) {
		return data != null ? Base64.encodeToString(data, Base64.NO_WRAP) : null;
	}

	/** Whether the text is Base64 that decodes. */
	public static boolean isValid(String text) {
		try {
			return text != null && decode(text) != null;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	public static byte[] decode(String text) {
		return text != null ? Base64.decode(text, Base64.NO_WRAP) : null;
	}
}
