package com.meltalio.ambjriscore.util.macro.param;

/**
 * Type of a macro value; the code is the one written after "@_@" in a serialized value.
 */
public enum ValueType {
	String(0), Integer(1), Decimal(2), Boolean(3), Bytes(4), Generic(5);

	private final int code;

	private ValueType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Any unknown code yields null.
	 */
	public static ValueType fromCode(int code) {
		for (ValueType t : values()) {
			if (t.code == code) {
				return t;
			}
		}
		return null;
	}
}
