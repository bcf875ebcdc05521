package com.obdario.pushlib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class PushBuildConfig {
  /**
   * These are compile-time constants, so Java inlines them into code that reads them, and that
   * code must be rebuilt to see a change.
   */
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.obdario.pushlib";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.obdario.pushlib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
