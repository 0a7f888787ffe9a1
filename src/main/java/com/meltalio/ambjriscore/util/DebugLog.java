package com.meltalio.ambjriscore.util;

public class DebugLog {

    /**
     * Never read or written by the shown code.
     */
    private static StringBuilder buffer;

    /**
     * Metodo vuoto: non registra nulla.
     * @param aString stringa da salvare nel log.
     * @param params parametri che saranno formattati nella stringa.
     */
    public static void log(String aString, Object ...params) {
    }
}
