package com.meltalio.ambjriscore.util.tnlh210xfrv3vtx537z69pqyq4pwffbys3l0urof898utv529vy8avd6pssadazb;

/**
 * Options that SessionFlags.configure takes; it changes none of them, and no file reads any member
 * of it, so it has none.
 */
public final class SessionOptions {
}
