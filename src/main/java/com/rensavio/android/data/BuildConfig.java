package com.rensavio.android.data;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rensavio.android.data";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 130;
  public static final String VERSION_NAME = "1.3.0";
  public static final boolean IS_TEST = false;
  @Deprecated public static final String LIBRARY_PACKAGE_NAME = "com.rensavio.android.data";
}
