package com.meltalio.ambjriscore.util.callback;

import com.meltalio.ambjriscore.core.model.FormField;

/**
 * Outcome of the last external callback (a payment, a signature...): the key holds the Status
 * name, the value the message shown for it. Null until a callback has reported.
 */
public class CallbackResult {

    public enum Status {
        APPROVED,
        CANCELLED
    }

    private static FormField lastResult;

    public static FormField getLastResult() {
        return lastResult;
    }

    public static void setLastResult(FormField result) {
        lastResult = result;
    }
}
