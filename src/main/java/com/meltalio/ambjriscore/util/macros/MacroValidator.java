package com.meltalio.ambjriscore.util.macros;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.HandlerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Custom validation methods & useful methods to control GUI
 */
public class MacroValidator {

	protected static boolean initialized;

	protected Map<Integer, FormField> macros;
	
	protected FormBuilder formBuilder;
	
	protected String textset;
	
	// result says the result of validation and the errors the last validation msg (if needed)
	protected MacroResult result;
	
	// executed only once
	public static final String START_UP = "startUp";
	
	// a placeholder rendered as "false" fails the validation
	public static final String ON_VALIDATE = "onValidate";
	
	public static final String POST_VALIDATE = "postValidate";
	
	public static final ArrayList<String> VALIDATION_METHODS = new ArrayList<String>();
	
	public static final String PLACEHOLDER_PATTERN = "#\\{([A-Za-z0-9_]+)(?::([^#^\\{^\\}]+))?\\}";
	
	public HashMap<String, ArrayList<FormField>> entriesByMethod;
	
	protected Map<Integer, FormField> fallbackEntries;
	
	protected static final String VALIDATOR_NAME = "scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p"; 
	
	protected boolean startUpDone = false;
	
	static {
		VALIDATION_METHODS.add(START_UP);
		VALIDATION_METHODS.add(ON_VALIDATE);
		VALIDATION_METHODS.add(POST_VALIDATE);
	}
	
	private void resolveEntry(FormField entry, String method) {
		if (entry == null || entry.getMacro() == null) {
			return;
		}
		textset = entry.getMacro();
		String[] lines = textset.split(";;;");
		// read all lines and calculate placeholders, if one is invalid the process stops
		boolean success = true;
		// Stops at the first line that fails; later lines are not resolved and textset keeps the
		// last processed line.
		for (int j=0;success && j<lines.length;j++) {
			String rawMacro = lines[j];
			success &= replacePlaceholders(entry, rawMacro, method);
		}
		entry.setTextset(textset);
		if (START_UP.equals(method)) {
			// Clearing the macro means a later startUp run on this entry returns early in
			// resolveEntry.
			entry.setMacro("");
		}
		if (!success) {
			result.setSuccess(false);
			if (entry.getLabel() != null) {
				result.addMessage(entry.getLabel());
			}
		}
	}
	
	// change the text set replacing PH with the values of their handlers
	// rawSet is one line of the macro set (lines are delimited by ;;;), e.g. #{fileName}
	private boolean replacePlaceholders(FormField entry, String rawSet, String method) {
		if (rawSet == null) {
			return true;
		}
		
		Pattern placeholderPat = Pattern.compile(PLACEHOLDER_PATTERN);
		Matcher m = placeholderPat.matcher(rawSet);
		boolean res = true;
		String ph = rawSet;
		// find PH and decide how to handle the value
		
		while (res && m.find()) {
			String phRegExp = m.group(0);
			String phName = m.group(1);
			String phQuery = m.group(2);
			
			AbstractFormField<?, ?> h = HandlerFactory.buildHandlerFromKey(phName, formBuilder, entry, phQuery);
			boolean valid = h.commit();
			res &= valid;
			if (valid) {
				// re-set new values
				ph = ph.replace(phRegExp, h.formatValue(true));
				// Rebuilt on the substituted text so the next find() starts from the beginning; a
				// handler value that itself contains a placeholder is therefore resolved in turn.
				m = placeholderPat.matcher(ph);
				// FAIL RECOGNITION
				if (ON_VALIDATE.equals(method) && h.formatValue(false).equals("false")) {
					res = false;
				}
			}
		}
		ph = HandlerFactory.render(ph);
		// this line's raw text is replaced by its rendered text within the whole set
		textset = textset.replace(rawSet, ph);
		return res;
	}
	
	private void registerEntry(FormField entry) {
		if (entry == null || entriesByMethod == null) {
			return;
		}
		String method = entry.getMethod();
		String macro = entry.getMacro();
		// Unknown methods and empty macros are never grouped, so runValidation skips them.
		if (method != null && VALIDATION_METHODS.contains(method) && macro != null && !"".equals(macro)) {
			if (!entriesByMethod.containsKey(method)) {
				entriesByMethod.put(method, new ArrayList<FormField>());
			}
			entriesByMethod.get(method).add(entry);
		}
	}
	
	public MacroResult runValidation(String method) {
		if (!AppSettings.macrosEnabled) {
			// With macros disabled no overlay is shown and the previous result is returned, which
			// is null before any run.
			return result;
		}
		formBuilder.showActivityOverlay();
		
		result = new MacroResult();
		textset = null;
		
		// startup is executed only once at the first validation
		if (entriesByMethod != null && entriesByMethod.containsKey(method)
				&& !(START_UP.equals(method) && startUpDone)) {
			if (START_UP.equals(method)) {
				startUpDone = true;
			}
			ArrayList<FormField> entries = entriesByMethod.get(method);
			if (entries != null) {
				for (FormField e:entries) {
					resolveEntry(e, method);
				}
			}
		}
		formBuilder.refreshActivity();
		return result;
	}
	
	public void init(Map<Integer, FormField> macroEntries, Map<Integer, FormField> fallbackMacroEntries, FormBuilder f) {
		formBuilder = f;
		entriesByMethod = new HashMap<String, ArrayList<FormField>>();
		// If either map is null, entriesByMethod stays empty and every run succeeds without work.
		if (macroEntries == null || fallbackMacroEntries == null) {
			return;
		}
		macros = macroEntries;
		fallbackEntries = fallbackMacroEntries;
		// pre-processing entries to group them by executing method
		for (Map.Entry<Integer, FormField> set:macros.entrySet()) {
			registerEntry(set.getValue());
		}
		// fallback entries are registered last
		for (Map.Entry<Integer, FormField> set:fallbackEntries.entrySet()) {
			registerEntry(set.getValue());
		}
	}

	public MacroResult getResult() {
		return result;
	}
}
