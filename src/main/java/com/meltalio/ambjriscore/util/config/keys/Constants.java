package com.meltalio.ambjriscore.util.config.keys;

/**
 * Names of the macro variables shared by several handlers.
 */
public final class Constants {

    /** The message that the noel handler shows once and rmnoel clears. */
    public static final String OP_NAME = "noel";

    private Constants() {
    }
}
