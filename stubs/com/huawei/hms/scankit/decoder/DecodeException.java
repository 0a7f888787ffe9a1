// Stand-in for the decoding failure of Huawei's Scan Kit (com.huawei.hms.scankit), which no
// registry serves: the checked exception the vendored decoder throws, shared through getInstance
// as a failure that carries no details.
package com.huawei.hms.scankit.decoder;

public final class DecodeException extends Exception {

    private static final DecodeException INSTANCE = new DecodeException();

    private DecodeException() {
        super(null, null, false, false);
    }

    public static DecodeException getInstance() {
        return INSTANCE;
    }
}
