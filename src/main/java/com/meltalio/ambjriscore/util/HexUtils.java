package com.meltalio.ambjriscore.util;

import java.text.DecimalFormat;

/**
 * @brief La classe fornisce una serie di funzioni per convertire
 * stringhe e interi in byte ed esadecimali e viceversa.
 */
public class HexUtils {

	/**
	 * @brief Converte un array di byte in una stringa di byte esadecimali
	 * @param bytes byte in formato array
	 * @return String Stringa di byte esadecimali
	 */
	public static String bytesToHex(byte[] bytes) {
		// Each byte becomes exactly two uppercase hex digits, so the result is always twice as
		// long as the array. Example: 0x0A gives "0A".
		StringBuffer ret = new StringBuffer();

		StringBuffer hex = new StringBuffer();
		int numByte = 0;

		while (numByte < bytes.length) {
			int i = 0;
			// intero senza segno
			i = bytes[numByte];
			// restituisce la rappresentazione esadecimale del numero
			// recuperato dal byte
			hex.append(Integer.toHexString(0xFF & i).toUpperCase());

			// aggiunge 0 al byte se è necessario
			if (hex.length() == 1) {
				ret.append("0" + hex);
			} else {
				ret.append(hex);
			}
			// resetta la lunghezza del buffer per la conversione del
			// nuovo byte
			hex.setLength(0);
			numByte++;
		}
		return ret.toString().trim();
	}

	/**
	 * @brief La funzione convierte una stringa di byte esadecimali in
	 * un array di byte
	 * @param hex Stringa di byte esadecimali
	 * @return byte[] array di byte
	 */
	public static byte[] hexToBytes(String hex) {
		int len = hex.length();
		// An odd trailing character is ignored, because the length is halved with integer
		// division.
		byte[] bytes = new byte[len / 2];

		for (int i = 0; i < len / 2; i++) {
			String s = hex.substring(i * 2, (i * 2) + 2);
			try {
				// Short.parseShort accepts values up to 0xFF, and the cast keeps the low byte, so
				// "FF" becomes -1. A pair that is not valid hex is logged and stored as 0 instead
				// of stopping the conversion.
				bytes[i] = (byte) Short.parseShort(s, 16);
			} catch (NumberFormatException ex) {
				System.err.println("Errore di conversione String->byte alla posizione " + i);
				bytes[i] = 0;
			}
		}

		return bytes;
	}
	
	/**
	 * @brief La funzione converte una stringa esadecimali in una stringa decimale
	 * e aggiunge degli zeri in modo tale che la stringa restituita
	 * abbia le cifre che le servono per stampare il numero in base 10
	 * con un formato fisso a 5 cifre
	 * @param hex { String } Stringa esadecimale
	 * @return {String} stringa decimale con zeri iniziali
	 */
	public static String hexToDecimal(String hex) {
		// cicla la stringa dalla fine
		int pos = 0;
		int value = 0;
		int num = 0;
		// ciclo la stringa partendo dall'ultima cifra esadecimale
		for (int i = hex.length()-1; i>=0; i--) {
			// se il carattere esadecimale va da A a F
			if (Character.toLowerCase(hex.charAt(i)) >= 'a' && Character.toLowerCase(hex.charAt(i)) <= 'f') {
				// Letters are lowercased before the check, so 'A' and 'a' both map to 10. Any
				// other character is read as a decimal digit with no validation.
				value = Character.toLowerCase(hex.charAt(i)) - 'a' + 10;
			} else {
				value = hex.charAt(i) - '0';
			}
			// Each digit is weighted by 16 to the power of its position from the right. Example:
			// "1F" = 15 + 1*16 = 31, formatted as "00031". Results above five digits are printed
			// in full.
			num += (int) Math.pow(16, pos++)*value;
		}
		// forza il formato della stringa a 5 cifre interi
		DecimalFormat df = new DecimalFormat("00000");
		return df.format(num);
	}

	/**
	 * @brief Converte una stringa di byte esadecimali in un array di byte
	 * @param hexString { String } Stringa di byte esadecimali
	 * @return { byte[] } Array di byte
	 */
	public static byte[] hexStringToBytes(String hexString) {

		int len = hexString.length();
		byte[] data = new byte[len / 2];

		// An odd length makes charAt(i+1) go past the end on the last pair. Characters that are
		// not hex give -1 from Character.digit and corrupt the byte.
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte)((Character.digit(hexString.charAt(i), 16) << 4)
					+ Character.digit(hexString.charAt(i+1), 16));
		}
		return data;
	}

	/**
	 * @brief intToHex4 converte un intero in una stringa esadecimale con aggiunta
	 * di zeri iniziali.
	 * @param value { int } Intero da convertire
	 * @return { String } Stringa esadecimale
	 */
	public static String intToHex4(int value) {
		// converte i 16 bit meno significativi dell'intero in 4 cifre
		// esadecimali, zeri iniziali compresi
		char[] digit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		char[] destination = new char[4];
		// Only the low 16 bits are used; higher bits are dropped. Example: 0x12345 gives "2345".
		destination[0] = digit[((value >>> 12) & 0xf)];
		destination[1] = digit[(value >>> 8) & 0xf];
		destination[2] = digit[(value >>> 4) & 0xf];
		destination[3] = digit[value & 0xf];
		return new String(destination);
	}

	/**
	 * @brief Converte una stringa alfanumerica in una a byte esadecimali
	 * @param s { String } Stringa alfanumerica
	 * @return { String } Stringa di byte esadecimali
	 */
	public static String stringToHex(String s) {
		StringBuffer ret = new StringBuffer();

		StringBuffer hex = new StringBuffer();
		int numByte = 0;

		while (numByte < s.length()) {
			int i = 0;
			// intero senza segno
			i = (int)s.charAt(numByte);
			// restituisce la rappresentazione esadecimale del numero
			// recuperato dal byte
			hex.append(Integer.toHexString(0xFF & i).toUpperCase());

			// aggiunge 0 al byte se è necessario
			if (hex.length() == 1) {
				ret.append("0" + hex);
			} else {
				ret.append(hex);
			}
			// resetta la lunghezza del buffer per la conversione del
			// nuovo byte
			hex.setLength(0);
			numByte++;
		}
		return ret.toString().trim();
	}
	
	/**
	 * @brief Converte un byte in rappresentazione esadecimale
	 * @param i { int } Byte da convertire
	 * @return { String } Rappresentazione esadecimale
	 */
	public static String byteToHex(int i) {
		StringBuffer ret = new StringBuffer();

		// restituisce la rappresentazione esadecimale del numero
		// recuperato dal byte
		String hex = "";
		// Negative values are masked to one byte, so -1 gives "FF".
		hex = Integer.toHexString(0xFF & i).toUpperCase();

		// aggiunge 0 al byte se è necessario
		if (hex.length() == 1) {
			ret.append("0" + hex);
		} else {
			ret.append(hex);
		}
		return ret.toString().trim();
	}

	/**
	 * bytesToHexUpper converte un array di byte in una stringa in maiuscolo
	 * @param in { byte[] } Stringa in array di byte
	 * @return { String } Stringa di byte esadecimale con caratteri in maiuscolo
	 */
	public static String bytesToHexUpper(byte[] in) {
		final StringBuilder builder = new StringBuilder();
		for (int i = 0; i<in.length; i++) {
			int cifra = 0;
			// The first pass writes the high nibble and the second pass writes the low nibble. The
			// loop body runs exactly twice.
			cifra = (in[i] >>> 4) & 0x0F;

			int countFor = 0;
			do {
				if (cifra >= 0 && cifra <= 9) {
					cifra += '0';
					builder.append(((char)cifra));
				} else {
					// cifra is already at most 0x0F here, so the mask has no effect. 10 to 15 map
					// to 'a' to 'f', which are uppercased at the end.
					cifra = (cifra & 0x0F) - 10;
					builder.append((char)(cifra + 'a'));
				}
				cifra = in[i] & 0x0F;
			} while (countFor++ < 1);
		}
		return builder.toString().toUpperCase();
	}
}
