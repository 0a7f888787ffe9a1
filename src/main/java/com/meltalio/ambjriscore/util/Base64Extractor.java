package com.meltalio.ambjriscore.util;

import android.util.Base64;

/**
 * La classe presenta un metodo statico che si occupa di estrarre i dati nascosti nella stringa codificata
 * dopo aver effettuato la decodifica di quest'ultima.
 *
 * La decodifica è effettuata con il {@link Base64#decode(byte[], int)}.<br/>
 * Ogni 10 lettere ce n'è una "reale".<br/>
 * I dati reali iniziano a partire dalla decima lettera della stringa decodificata.<br/>
 */
public class Base64Extractor {

    /**
     * The first kept character is at index 9. After that, every tenth character is taken, so the
     * kept indices are 9, 19, 29 and so on.
     */
    private static final int FIRST_INDEX = 9;
    /**
     * @param encoded array di byte codificati.
     * @return una stringa con solo ogni 10a lettera della stringa decodificata, a partire dalla decima.
     */
    public static String extract(byte[] encoded) {
        // decodifica la stringa
        String decoded = new String(Base64.decode(encoded, 0));
        int length = decoded.length();
        StringBuilder builder = new StringBuilder();
        // parto dalla decima lettera e mi salto 10 caratteri alla volta
        for (int i=FIRST_INDEX; i<length; i+=10) {
            builder.append(decoded.charAt(i));
        }
        return builder.toString();
    }
}
