package org.xms.g.common;

/**
 * Result codes of the services availability check.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    public static int getSUCCESS() {
        return SUCCESS;
    }
}
