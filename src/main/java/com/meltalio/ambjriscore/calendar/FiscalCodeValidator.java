package com.meltalio.ambjriscore.calendar;

/**
 * Checksum tests of the Italian fiscal code (16 characters) and VAT number (11 digits); the
 * format itself is checked by the caller's pattern.
 */
public class FiscalCodeValidator {

	private static final int[] ODD_VALUES = {
			1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4, 18, 20, 11, 3, 6, 8, 12, 14, 16, 10, 22, 25, 24, 23
	};

	/**
	 * The last character is the control letter of the first fifteen: characters in odd positions
	 * count by the odd table, the others by their plain value, modulo 26.
	 */
	public static boolean isValidFiscalCode(String code) {
		if (code == null || code.length() != 16) {
			return false;
		}
		String cf = code.toUpperCase();
		int sum = 0;
		for (int i = 0; i < 15; i++) {
			char c = cf.charAt(i);
			int value = Character.isDigit(c) ? c - '0' : c - 'A';
			if (value < 0 || value > 25) {
				return false;
			}
			sum += (i % 2 == 0) ? ODD_VALUES[value] : value;
		}
		return cf.charAt(15) == (char) ('A' + sum % 26);
	}

	/**
	 * The eleventh digit is the control digit of the first ten: odd positions add their value,
	 * even positions add the digits of their double.
	 */
	public static boolean isValidPartitaIva(String code) {
		if (code == null || code.length() != 11) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 10; i++) {
			int digit = code.charAt(i) - '0';
			if (digit < 0 || digit > 9) {
				return false;
			}
			if (i % 2 == 0) {
				sum += digit;
			} else {
				int twice = digit * 2;
				sum += twice > 9 ? twice - 9 : twice;
			}
		}
		return code.charAt(10) - '0' == (10 - sum % 10) % 10;
	}
}
