package com.meltalio.ambjriscore.util.macro.param;

import com.meltalio.ambjriscore.util.ByteUtils;

/**
 * Represent binary value of a macro param, serialized as Base64
 */
public class BytesItem extends ButtonItem<byte[]> {

	public BytesItem() {
		super(ValueType.Bytes);
	}

	public BytesItem(byte[] value) {
		super(ValueType.Bytes, value);
	}

	@Override
	protected String formatValue() {
		return ByteUtils.encode(value);
	}

	@Override
	protected byte[] parseValue() {
		return serializedValue != null ? ByteUtils.decode(serializedValue) : null;
	}
}
