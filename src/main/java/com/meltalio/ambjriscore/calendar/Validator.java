/*
 * Validates one text field value against a named type, and separately checks how many items a
 * delimited list holds. validate first picks a regex and a matching error code from the type
 * string, then checks that the value is present and matches the whole pattern. Only for a value
 * that passed does it run type-specific checks: numeric and money bounds, date calendar rules
 * through HolidayChecker, and fiscal-code checksums through FiscalCodeValidator. Both public
 * methods return 0 for success or one of the integer error constants declared at the end of the
 * class, and they keep no state between calls.
 */
package com.meltalio.ambjriscore.calendar;

import com.meltalio.ambjriscore.util.HolidayChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {
	// Builds the regex quantifier for the length limits; null when the limits are inconsistent
	private static String lengthBounds(int minLength, int maxLength) {
		String lb = null;
		// A maxLength below 1 means no upper limit and minLength is then ignored: min 3, max 0
		// gives "+", so a single character already passes.
		if (maxLength < 1) {
			lb = "+";
		}
		else if (maxLength < minLength) {
			lb = null;
		}
		else {
			// For min 2 and max 5 this yields "{2,5}", which the caller appends to a one-character
			// class and closes with "$".
			lb = "{" + minLength + "," + maxLength + "}";
		}
		return lb;
	}
	/**
	 * Returns 0 or an error code; a type string that matches no known type falls through to a
	 * length-bounded any-character pattern. Bounds are checked before emptiness, so inconsistent
	 * minLen and maxLen return ERROR_BOUNDS_INVALID even for an empty optional value.
	 */
	public static int validate(String value, String type, int minLen, int maxLen, String minValue, String maxValue, boolean mandatory) {
		
		int ret = 0;
		int code = ERROR_DATE_FORMAT;
		String pattern = PATTERN_DATE;
		
		// Null is rejected here, so the later branches may call value.length() without checking
		// again.
		if(value==null) {
			return ERROR_NULL_VALUE;
		}
		else if(type==null) {
			return ERROR_NULL_TYPE;
		}
		else if (type.equals(TYPE_ALPHABETIC)) {
			String lengthBounds = lengthBounds(minLen, maxLen);
			if (lengthBounds==null) {
				return ERROR_BOUNDS_INVALID;
			}
			else {
				// With minLen 2 and maxLen 5 the pattern becomes "^[A-Za-z ]{2,5}$": letters and
				// spaces only, two to five of them.
				pattern = PATTERN_ALPHABETIC_PREFIX + lengthBounds + "$";
				code = ERROR_ALPHABETIC;
			}
		}
		else if (type.equals(TYPE_NUMERIC)) {
			String lengthBounds = lengthBounds(minLen, maxLen);
			if (lengthBounds==null) {
				return ERROR_BOUNDS_INVALID;
			}
			else {
				pattern = PATTERN_LEADING_DIGIT + lengthBounds + "$";
				code = ERROR_NUMERIC;
			}
		}
		else if (type.equals(TYPE_IBAN_IT)) {
			pattern = PATTERN_IBAN_IT;
			code = ERROR_IBAN;
		}
		else if (type.equals(TYPE_IBAN)) {
			pattern = PATTERN_IBAN_LOOSE;
			code = ERROR_IBAN;
		}
		else if (type.equals(TYPE_DATE) || type.equals(TYPE_DATE_WITH_HOLIDAYS)) {
			pattern = PATTERN_DATE;
			code = ERROR_DATE_FORMAT;
		}
		else if (type.equals(TYPE_MONEY)) {
			pattern = PATTERN_MONEY;
			code = ERROR_MONEY_FORMAT;
		}
		else if (type.equals(TYPE_FISCAL_CODE)) {
			pattern = PATTERN_FISCAL_CODE;
			code = ERROR_FISCAL_CODE_FORMAT;
		}
		else if (type.equals(TYPE_EMAIL)) {
			pattern = PATTERN_EMAIL;
			code = ERROR_EMAIL;
		}
		else if (type.equals(TYPE_ALPHANUMERIC_EXTRA)) {
			String lengthBounds = lengthBounds(minLen, maxLen);
			if (lengthBounds==null) {
				return ERROR_BOUNDS_INVALID;
			}
			else {
				pattern = PATTERN_ANY_PREFIX + lengthBounds + "$";
				code = ERROR_ALPHANUMERIC_EXTRA;
			}
		}
		else if (type.equals(TYPE_ALPHANUMERIC)) {
			String lengthBounds = lengthBounds(minLen, maxLen);
			if (lengthBounds==null) {
				return ERROR_BOUNDS_INVALID;
			}
			else {
				pattern = PATTERN_ALPHANUMERIC_PREFIX + lengthBounds + "$";
				code = ERROR_ALPHANUMERIC;
			}
		}
		else if (type.equals(TYPE_CBI_TEXT)) {
			String lengthBounds = lengthBounds(minLen, maxLen);
			if (lengthBounds==null) {
				return ERROR_BOUNDS_INVALID;
			}
			else {
				pattern = PATTERN_CBI_TEXT_PREFIX + lengthBounds + "$";
				code = ERROR_CBI_TEXT;
			}
		}
		else {
			// Any unrecognised type lands here, including a type that differs from a known one
			// only in letter case, because equals is case-sensitive.
			String lengthBounds = lengthBounds(minLen, maxLen);
			if (lengthBounds==null) {
				return ERROR_BOUNDS_INVALID;
			}
			else {
				pattern = PATTERN_ANY_CHAR + lengthBounds + "$";
				code = ERROR_GENERIC_PATTERN;
			}
		}
		
		// An empty mandatory value gives ERROR_REQUIRED, while an empty optional value skips the
		// pattern and stays 0.
		if (mandatory) {
			if (value==null || value.length()<1) {
				ret = ERROR_REQUIRED;
			}
			else {
				if (!matchesPattern(pattern, value)) {
					ret = code;
				}
			}
		}
		else {
			if (value.length()>0) {
				if (!matchesPattern(pattern, value)) {
					ret = code;
				}
			}
		}
		
		// The value-level checks run only after the pattern matched and only for a non-empty
		// value, so an empty optional field never reaches the parsers.
		if (ret == 0 && (mandatory || value.length()>0)) {
			if(type.equals(TYPE_NUMERIC)) {
				if (minValue!=null||maxValue!=null) {
					long longValue = 0;
					try {
						// The numeric pattern allows any digit count, so a value too long for a
						// long (20 digits or more) fails here with ERROR_NUMERIC_FORMAT.
						longValue = Long.parseLong(value);
					}
					catch(NumberFormatException e) {
						ret = ERROR_NUMERIC_FORMAT;
					}
					
					if (ret == 0 && minValue!=null) {
						try {
							// Bounds are inclusive: value 10 with minValue "10" passes, and value
							// 9 gives ERROR_BELOW_MIN. An unparsable minValue yields
							// ERROR_ABOVE_MAX.
							if (Long.parseLong(minValue) > longValue) {
								ret = ERROR_BELOW_MIN;
							};
						}
						catch(NumberFormatException e) {
							ret = ERROR_ABOVE_MAX;
						}
					}
					
					if (ret == 0 && maxValue!=null) {
						try {
							// An unparsable maxValue yields ERROR_BELOW_MIN, so the code alone
							// does not show which bound was rejected.
							if (Long.parseLong(maxValue) < longValue) {
								ret = ERROR_NUMERIC_ABOVE_MAX;
							};
						}
						catch(NumberFormatException e) {
							ret = ERROR_BELOW_MIN;
						}
					}
				}
			}
			else if (type.equals(TYPE_DATE_WITH_HOLIDAYS)) {
				if (ret == 0 &&	(minValue!=null||maxValue!=null)) {
					// This type skips the day-of-week and holiday checks that plain dates go
					// through below, and only applies the range.
					if (HolidayChecker.isWithinRange(value, minValue, maxValue)) {
						return ret;
					}
					else {
						ret = ERROR_DATE_MONTH;
					}
				}
			}
			else if (type.equals(TYPE_DATE)) {
				// Each calendar check overwrites ret, so when several match, the last one wins. A
				// date flagged by both matchesDayOfWeek(value, 7) and isHoliday returns
				// ERROR_HOLIDAY_DATE.
				if (HolidayChecker.matchesDayOfWeek(value, 1)) {
					ret = ERROR_DATE_RANGE;
				}
				if (HolidayChecker.matchesDayOfWeek(value, 7)) {
					ret = ERROR_DATE_EXCLUDED;
				}
				if (HolidayChecker.isEasterMonday(value)) {
					ret = ERROR_DATE_DAY;
				}
				if (HolidayChecker.isHoliday(value)) {
					ret = ERROR_HOLIDAY_DATE;
				}
				// The range check runs only when no calendar check fired and at least one bound is
				// given.
				if (ret == 0 &&	(minValue!=null||maxValue!=null)) {
					if (HolidayChecker.isWithinRange(value, minValue, maxValue)) {
						return ret;
					}
					else {
						ret = ERROR_DATE_MONTH;
					}
				}
			}
			else if (type.equals(TYPE_FISCAL_CODE)) {
				// The pattern admits only the 16-character form or 11 digits, so these two lengths
				// cover every value that gets here.
				if (value.length()==16) { // SF
					if (!FiscalCodeValidator.isValidFiscalCode(value)) {
						ret = ERROR_FISCAL_CODE_CHECK;
					}
				}
				else if (value.length()==11) { // PI
					if (!FiscalCodeValidator.isValidPartitaIva(value)) {
						ret = ERROR_PARTITA_IVA;
					}
				}
			}
			else if (type.equals(TYPE_MONEY)) {
				if (minValue!=null||maxValue!=null) {
					// A comma is turned into a dot so that Double.parseDouble accepts it: "12,50"
					// becomes 12.5. Only the local copy changes, not the caller's string.
					value = value.replace(',','.');
					double doubleValue = 0;
					try {
						doubleValue = Double.parseDouble(value);
					}
					catch(NumberFormatException e) {
						ret = ERROR_MONEY_INVALID;
					}
					
					if (ret == 0 && minValue!=null) {
						String dotMin = minValue.replace(',', '.');
						try {
							// Bounds get the same comma conversion, so minValue "10,00" is
							// compared as 10.0. An amount equal to a bound passes.
							if (Double.parseDouble(dotMin) > doubleValue) {
								ret = ERROR_BELOW_MIN;
							};
						}
						catch(NumberFormatException e) {
							ret = ERROR_MONEY_INVALID;
						}
					}
					
					if (ret == 0 && maxValue!=null) {
						String dotMax = maxValue.replace(',', '.');
						try {
							if (Double.parseDouble(dotMax) < doubleValue) {
								ret = ERROR_MONEY_ABOVE_MAX;
							};
						}
						catch(NumberFormatException e) {
							ret = ERROR_MONEY_INVALID;
						}
					}
				}
			}
		}
		
		return ret;
		
	}
	
	/**
	 * When multiple is set, this counts the separator-delimited items in lov and checks the count
	 * against minCount and maxCount. Otherwise it only checks that a required lov is non-empty.
	 */
	public static int checkItemCount(String lov, String minCount, String maxCount, boolean multiple, boolean isrequired, String separator) {
		int itemCount = 0;
		int ret = 0;

		if (multiple) {
			// An empty lov counts as zero items, because splitting "" would return one empty
			// element.
			if (lov.length()>0) {
				// The limit -1 keeps trailing empty items, so "a;b;" split on ";" counts 3. The
				// separator is a regex, so characters such as "|" or "." must be escaped by the
				// caller.
				String[] sarr = lov.split(separator, -1);
				ArrayList<String> strings = new ArrayList<String>();
				strings.addAll(Arrays.asList(sarr));
				itemCount = strings.size();
			}
			int minInt = 0;
			// A missing or unparsable minCount leaves 0, and a missing or unparsable maxCount
			// leaves Integer.MAX_VALUE, so absent limits do not restrict the count.
			try {
				minInt = Integer.parseInt(minCount);
			}
			catch(Exception e) {

			}
			int maxInt = Integer.MAX_VALUE;
			try {
				maxInt = Integer.parseInt(maxCount);
			}
			catch(Exception e) {

			}
			// Reversed limits are swapped rather than rejected: minCount "5" and maxCount "2"
			// check the range 2 to 5.
			if (minInt > maxInt) {
				int tmp = minInt;
				minInt = maxInt;
				maxInt = tmp;
			}
			if (isrequired) {
				// A required list needs at least one item even when minCount is 0 or missing.
				if (itemCount < Math.max(1, minInt)) {
					ret = ERROR_MIN_COUNT;
				}
			}
			else {
				if (itemCount < minInt) {
					ret = ERROR_MIN_COUNT;
				}
			}
			// After the swap minInt is at most maxInt, so at most one of the min and max errors
			// can apply here.
			if (itemCount > maxInt) {
				ret = ERROR_MAX_COUNT;
			}
		}
		else {
			if (isrequired) {
				if (lov==null || lov.length()<1) {
					ret = ERROR_REQUIRED;
				}
			}
		}
		return ret;
	}
	
	private static boolean matchesPattern(String pattern, String value) {
		// The pattern is compiled on every call. matches() requires the whole value to match, so
		// patterns without anchors, such as the email one, still cannot match only part of the
		// string.
		Pattern r = Pattern.compile(pattern);
		Matcher m = r.matcher(value);
		return m.matches();
		
	}
	
	/**
	 * Only ERROR_REQUIRED, ERROR_MIN_COUNT and ERROR_MAX_COUNT are public, so callers outside this
	 * class can compare results by name only against these three.
	 */
	public static final int ERROR_REQUIRED = 94;
	private static final int ERROR_ABOVE_MAX = 95;
	private static final int ERROR_BELOW_MIN = 96;
	private static final int ERROR_BOUNDS_INVALID = 97;
	private static final int ERROR_NULL_VALUE = 98;
	private static final int ERROR_NULL_TYPE = 99;
	private static final int ERROR_ALPHABETIC = 1010;
	private static final int ERROR_ALPHANUMERIC = 1000;
	private static final int ERROR_NUMERIC = 1020;
	private static final int ERROR_IBAN = 1030;
	private static final int ERROR_DATE_FORMAT = 1040;
	private static final int ERROR_DATE_RANGE = 1041;
	private static final int ERROR_DATE_DAY = 1042;
	private static final int ERROR_HOLIDAY_DATE = 1043;
	private static final int ERROR_DATE_MONTH = 1045;
	private static final int ERROR_DATE_EXCLUDED = 1044;
	private static final int ERROR_MONEY_ABOVE_MAX = 1052;
	private static final int ERROR_FISCAL_CODE_FORMAT = 1060;
	private static final int ERROR_FISCAL_CODE_CHECK = 1061;
	private static final int ERROR_PARTITA_IVA = 1062;
	private static final int ERROR_CBI_TEXT = 1090;
	private static final int ERROR_ALPHANUMERIC_EXTRA = 1080;
	private static final int ERROR_GENERIC_PATTERN = 1070;

	private static final int ERROR_MONEY_FORMAT = 1050;
	private static final int ERROR_MONEY_INVALID = 1051;

	private static final int ERROR_NUMERIC_FORMAT = 1022;
	private static final int ERROR_NUMERIC_ABOVE_MAX = 1021;
	private static final int ERROR_EMAIL = 1100;

	private static final String PATTERN_ALPHABETIC_PREFIX = "^[A-Za-z ]";
	private static final String TYPE_ALPHANUMERIC = "alphanumeric";
	private static final String TYPE_ALPHANUMERIC_EXTRA = "alphanumericwithextra";
	private static final String TYPE_CBI_TEXT = "cbi_text";
	private static final String TYPE_ALPHABETIC = "alphabetic";
	private static final String TYPE_NUMERIC = "numeric";
	private static final String TYPE_IBAN_IT = "iban_it";
	private static final String TYPE_IBAN = "iban";
	private static final String TYPE_DATE = "date";
	private static final String TYPE_DATE_WITH_HOLIDAYS = "datewithholidays";
	private static final String TYPE_MONEY = "money";
	private static final String TYPE_FISCAL_CODE = "fiscal_code";
	private static final String TYPE_EMAIL = "email";
	/**
	 * Local part and a dot-separated domain with at least two labels; each label starts and ends
	 * with a letter or digit.
	 */
	private static final String PATTERN_EMAIL = "[a-zA-Z0-9!#$%'*+/=?^_`{|}~\\-]+(?:\\.[a-zA-Z0-9!#$%'*+/=?^_`{|}~\\-]+)*@(?:[a-zA-Z0-9](?:[a-zA-Z0-9\\-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9](?:[a-zA-Z0-9\\-]*[a-zA-Z0-9])?";
	/**
	 * Only the shape dd/dd/dddd is checked here, so "99/99/9999" passes the format step and is
	 * left to the HolidayChecker calls.
	 */
	private static final String PATTERN_DATE = "^[0-9]{2}/[0-9]{2}/[0-9]{4}$";
	/**
	 * "." does not match line terminators, so a value containing a newline fails the generic and
	 * extra-character types.
	 */
	private static final String PATTERN_ANY_CHAR = "^.";
	private static final String PATTERN_LEADING_DIGIT = "^[0-9]";
	private static final String PATTERN_ANY_PREFIX = "^.";

	/**
	 * Two letters, two digits, then 1 to 30 letters or digits: 5 to 34 characters in total.
	 */
	private static final String PATTERN_IBAN_LOOSE = "^[a-zA-Z]{2,2}[0-9]{2,2}[a-zA-Z0-9]{1,30}$";
	/**
	 * Two letters, two digits, one letter, ten digits and twelve letters or digits, 27 characters
	 * in all.
	 */
	private static final String PATTERN_IBAN_IT = "^[a-zA-Z]{2,2}[0-9]{2,2}[a-zA-Z][0-9]{5}[0-9]{5}[a-zA-Z0-9]{12}$";
	/**
	 * An optional sign and at most one decimal separator, either dot or comma: "-12,50" passes,
	 * "1.000,00" does not.
	 */
	private static final String PATTERN_MONEY = "^[\\+\\-]?[0-9]+([\\.\\,][0-9]+)?$";
	private static final String PATTERN_FISCAL_CODE = "^([A-Za-z]{3}[A-Za-z]{3}[0-9]{2}[A-Za-z][0-9]{2}[A-Za-z][0-9]{3}[A-Za-z]|[0-9]{11})$";
	private static final String PATTERN_ALPHANUMERIC_PREFIX = "^[A-Za-z0-9 \\.\\xE0\\xE8\\xE9\\xEC\\xF2\\xF9]";
	private static final String PATTERN_CBI_TEXT_PREFIX = "^[]A-Za-z0-9\\x20\\x22\\x24-\\x2F\\x3A-\\x40\\x5B\\x5F]";

	public static final int ERROR_MIN_COUNT = 2000;
	public static final int ERROR_MAX_COUNT = 2010;
}
