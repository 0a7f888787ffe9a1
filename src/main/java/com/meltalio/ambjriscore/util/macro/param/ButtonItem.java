/*
 * Holds one macro parameter value in two forms, a typed Java value and its text, and keeps them in
 * step. setSerializedValue parses text into the value through the subclass parseValue, setValue
 * writes the value back through formatValue, and both rebuild the text that carries the type code.
 * A null value travels as the NULL_VALUE_MARKER text. Static helpers build the subclass for a type
 * and resolve "$"-prefixed text through a form.
 */
package com.meltalio.ambjriscore.util.macro.param;

import com.meltalio.ambjriscore.gui.FormBuilder;

/**
 * Generic value of a macro parameter or default value
 *
 * @param <OUT> parameter type in java
 */
public abstract class ButtonItem<OUT> {
	/**
	 * Joins the serialized text and the type code in serializedValueWithType, so a value of 42
	 * becomes "42@_@" followed by the integer type's code.
	 */
	public static final String SEPARATOR = "@_@";
	/**
	 * Stands for a null value in serialized text, and resolveValue turns it back into null instead
	 * of parsing it.
	 */
	public static final String NULL_VALUE_MARKER = "<null>";

	protected ValueType type = null;

    protected String serializedValue = null;

	protected String serializedValueWithType = null;

	protected Resolver resolver = null;

    protected OUT value = null;

	public ButtonItem(ValueType type) {
		this.type = type;
		resolver = new Resolver();
	}

	public static String resolveSerialized(FormBuilder formXml, ButtonItem input) {
		return input != null ? resolveVariable(formXml, input.getSerializedValue()) : null;
	}

	protected abstract String formatValue();

	protected abstract OUT parseValue();

	/**
	 * Nothing changes while serializedValue is null, and with no type the result is the bare
	 * serialized text.
	 */
	private void updateSerializedValueWithType() {
		if (serializedValue != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(serializedValue);
			if (type != null) {
				sb.append(SEPARATOR);
				sb.append(type.getCode());
			}
			serializedValueWithType = sb.toString();
		}
	}

	// values starting with "$" are variables resolved through the form
    public static String resolveVariable(FormBuilder formXml, String serializedValue) {
		return serializedValue.startsWith("$") && formXml != null ? formXml.resolveText(serializedValue) : serializedValue;
	}

	/**
	 * Any type without a case here yields null.
	 */
	public static ButtonItem forType(ValueType type ) {
		switch (type) {
		case Boolean:
			return new BooleanItem();
		case Bytes:
			return new BytesItem();
		case Decimal:
			return new DecimalItem();
		case Integer:
			return new IntegerItem();
		case String:
			return new StringItem();
		case Generic:
			return new GenericItem();
		}

		return null;
	}

	public static String stripVariablePrefix(String value) {
		return value != null && value.startsWith("$") ? value.substring(1) : value;
	}

	public static ButtonItem forCode(int typeId) {
		return ButtonItem.forType(ValueType.fromCode(typeId));
	}

	/**
	 * Returns the serialized text rather than the typed value, and null only when resolving the
	 * stored text still gives no value.
	 */
	public String getValue() {
		if (value == null) {
			value = resolveValue();
		}

		return value != null ? getSerializedValue() : null;
	}

	// the text of the value as it replaces a macro placeholder; a missing value gives ""
	public String formatValue(boolean htmlEnabled) {
		String text = getValue();
		return text != null ? text : "";
	}
	
	public void onResolved() {

	}

    public void setSerializedValue(String serializedValue) {
		this.serializedValue = serializedValue;
		// Parsing at once keeps value matching the new text, and the marker text gives a null
		// value.
		this.value = resolveValue();
		updateSerializedValueWithType();
	}

	public void setValue(OUT v) {
		value = v;
		serializedValue = serializeValue();
		updateSerializedValueWithType();
	}

	public void setResolver(Resolver resolver) {
		this.resolver = resolver;
	}

	public Resolver getResolver() {
		return resolver;
	}

	public boolean isResolvable() {
		return resolver != null ? resolver.resolve(this) : false;
	}

    public String getSerializedValue() {
		return getSerializedValue(false);
	}

    public String getSerializedValue(boolean includeType) {
		// A value set through the two-argument constructor is first serialized here, on the first
		// read.
		if (serializedValue == null) {
			serializedValue = serializeValue();
			updateSerializedValueWithType();
		}
		return includeType ? serializedValueWithType : serializedValue;
	}

	protected String serializeValue() {
		if (value == null) {
			return NULL_VALUE_MARKER;
		}
		return formatValue();
	}

	public ValueType getType() {
		return type;
	}

    protected OUT resolveValue() {
		if (NULL_VALUE_MARKER.equals(serializedValue)) {
			return null;
		}

		return parseValue();
	}

	@Override
	public String toString() {
		return "MacroTO{" +
				"type=" + type +
				", serializedValue='" + serializedValue + '\'' +
				", serializedValueWithType='" + serializedValueWithType + '\'' +
				'}';
	}

	public ButtonItem(ValueType type, OUT value) {
		this(type);
		this.value = value;
	}
}
