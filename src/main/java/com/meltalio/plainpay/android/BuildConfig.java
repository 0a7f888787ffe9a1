package com.meltalio.plainpay.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.0.11";
  public static final int VERSION_CODE = 502011;
  public static final String APPLICATION_ID = "com.example.plainpay.android";
}
