/*
 * Base for a form field that holds a key, an optional minimum count and an array of ButtonItem
 * values, with subclasses supplying the default and the validation check. commit sets the current
 * value to the default, then runs validateOrThrow only when there are enough values and each one
 * resolves, returning false if it throws. getCurrentValue and formatValue read the committed value
 * and fall back to the default. The constructor copies the values array, and serialisation turns
 * each item into formatValue(false).
 */
package com.meltalio.ambjriscore.util.form;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.form.panel.FormPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractFormField<Out, OutTO extends ButtonItem<Out>> {

	
	protected static final String SEPARATOR = "|";
	/**
	 * String.split takes a regex, so the pipe must be escaped; a bare "|" would split between
	 * every character.
	 */
	protected static final String SPLIT_SEPARATOR = "\\|";
	
	public static final String PP_CODE = "pp_code";
	
	public static final String ID_CONV = "id_conv";
	public static final String ACTIVE_TOKEN = "active_token";
	public static final String NUM_TEL = "num_tel";
	protected static final String MODULE_NAME = "chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5";
	public static final String IDEN = "iden";
	public static final String SERVER_KEY = "server_key";
	public static final String TRIPLE_SEPARATOR = ";;;";
	
	public static final String KNOP = "knop";
	/**
	 * One static list, filled once at class load with three key constants and shared by every
	 * instance.
	 */
	public static ArrayList<String> KNOWN_KEYS= new ArrayList(); 
	static{
		KNOWN_KEYS.add(SERVER_KEY);
		KNOWN_KEYS.add(KNOP);
		KNOWN_KEYS.add(IDEN);
	}
	
	protected FormPanel section;
	protected  String key = null;
	protected FormBuilder builder;
	protected ButtonItem<?>[] values = null;
	protected FormField item;
	protected OutTO defaultValue = null;
	 
	protected Integer minCount = null;
	 
	protected OutTO value = null;

	/**
	 * A null minCount means no minimum, and a null array counts as zero values, so minCount 2 with
	 * one value gives false.
	 */
	protected boolean hasEnoughValues() {
		boolean result = true;
		if (minCount != null) {
			int max = (values != null) ? values.length : 0;
			if (minCount > max) {
				result = false;
			}
		}
		return result;
	}

	protected abstract void validateOrThrow();

	protected abstract OutTO createDefault();
	
	
	public OutTO getCurrentValue(){
		if (this.value != null) {
			return getValue();
		}
		
		return getDefaultValue();
	}

	// Validation only runs when all values can be resolved
	public boolean commit() {
		// The value is reset to the default on every commit, even when validation is skipped or
		// fails.
		value = defaultValue;
		if (areValuesResolvable()){
			try {
				validateOrThrow();
			}catch (Exception ex){
				return false;
			}
		}
		return true;
	}
	
	public OutTO getDefaultValue() {
		return defaultValue;
	}

	protected List<String> getSerializedValues() {
		String[] saveValues = getValueKeys();
		if (saveValues != null) {
			return Arrays.asList(saveValues);
		} else {
			return null;
		}
	}

	private String[] getValueKeys() {

		String[] saveValues = null;
		// Both a null and an empty array give null here, so getSerializedValues returns null
		// rather than an empty list.
		if ((values != null) && (values.length > 0)) {
			saveValues = new String[values.length];
			int max = values.length;
			for (int i = 0; i < max; i++) {
				// Null entries stay null, so positions match the values array.
				saveValues[i] = (values[i] != null) ?  values[i].formatValue(false) : null;
			}

			
		}
		return saveValues;
	}

	// False when there are too few values, otherwise true only if every value resolves
	protected boolean areValuesResolvable() {
		if (!hasEnoughValues()) {
			return false;
		}

		if (values != null) {

			boolean result = true;
			for (ButtonItem<?> value : this.values) {
							// The loop stops at the first unresolvable value, and a null array
							// counts as resolvable.
							result &= value.isResolvable();
				if (!result) {
					break;
				}
			}

			return result;
		} else {
			return true;
		}
	}

	public OutTO getValue() {
		return this.value;
	}

	protected String getKey() {
		return key;
	}
	
	/**
	 * Needs either a committed value or a non-null default.
	 */
	public String formatValue(boolean htmlEnabled){
		return getCurrentValue().formatValue(htmlEnabled);
	}
	
	protected AbstractFormField(String key,  Integer minCount,
			FormBuilder builder,  FormField item,
			ButtonItem<?>... values) {
		super();
		this.key = key;
		// The caller's later changes to its array do not reach this field, and a null array stays
		// null.
		this.values = (values!= null) ? Arrays.copyOf(values, values.length) : null;
		// createDefault runs before minCount, builder and item are assigned, so a subclass sees
		// them as null there.
		this.defaultValue = createDefault();
		this.minCount = minCount;
		this.builder = builder;
		this.item = item;
		// The empty onInit hook runs last, after every field is set.
		init();
	}
	

	protected void init() {
		onInit();
	}
	
	protected void onInit(){
		
	}
}
