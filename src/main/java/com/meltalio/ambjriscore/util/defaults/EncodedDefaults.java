package com.meltalio.ambjriscore.util.defaults;

/**
 * Default values kept encoded, read with Base64Extractor.
 */
public final class EncodedDefaults {

    /** Default device identifier; the release value is not in the sources, so it reads as "". */
    public static final byte[] DEVICE_ID = {};

    private EncodedDefaults() {
    }
}
