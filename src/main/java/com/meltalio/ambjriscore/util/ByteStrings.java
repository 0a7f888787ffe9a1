package com.meltalio.ambjriscore.util;

import java.nio.charset.StandardCharsets;

/**
 * Text of a byte array written as character codes.
 */
public class ByteStrings {

    public static String fromBytes(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }
}
