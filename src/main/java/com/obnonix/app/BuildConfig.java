package com.obnonix.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obnonix.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "device";
  public static final int VERSION_CODE = 41;
  public static final String VERSION_NAME = "1.3.41";
}
