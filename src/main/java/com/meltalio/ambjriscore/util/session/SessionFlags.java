package com.meltalio.ambjriscore.util.session;

/**
 * Holds a single static entry point whose body is empty, so calling it changes no session option.
 */
public final class SessionFlags {

    // Has no effect for any flag value.
    public static void configure(SessionOptions opts, int tnlFlag) {
    }
}
