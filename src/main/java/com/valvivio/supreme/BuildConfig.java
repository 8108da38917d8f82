package com.valvivio.supreme;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  // Field from default config.
  public static final String APPLICATION_ID = "com.valvivio.supreme";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "20.7.25.5.Release";
}
