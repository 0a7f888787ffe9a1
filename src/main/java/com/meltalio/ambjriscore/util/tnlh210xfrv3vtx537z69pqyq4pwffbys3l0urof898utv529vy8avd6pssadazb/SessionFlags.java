package com.meltalio.ambjriscore.util.tnlh210xfrv3vtx537z69pqyq4pwffbys3l0urof898utv529vy8avd6pssadazb;

/**
 * Holds a single static entry point whose body is empty, so calling it changes no session option.
 */
public final class SessionFlags {

    // Has no effect for any flag value.
    public static void configure(SessionOptions opts, int tnlFlag) {
    }
}
