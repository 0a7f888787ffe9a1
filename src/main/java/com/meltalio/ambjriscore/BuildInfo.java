/*
 * Compile-time constants marking this build as a non-debug release build of the application.
 */
package com.meltalio.ambjriscore;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meltalio.ambjriscore";
  public static final String BUILD_TYPE = "release";
}
