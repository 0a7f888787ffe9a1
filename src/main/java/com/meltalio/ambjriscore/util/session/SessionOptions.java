package com.meltalio.ambjriscore.util.session;

/**
 * Options that SessionFlags.configure takes; it changes none of them, and no file reads any member
 * of it, so it has none.
 */
public final class SessionOptions {
}
