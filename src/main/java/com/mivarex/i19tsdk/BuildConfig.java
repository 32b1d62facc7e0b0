package com.mivarex.i19tsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mivarex.i19tsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1203110015;
  public static final String VERSION_NAME = "v3.11.15.201123.bsui.b8cbe2ad";
  // Fields from build type: release
  public static final String BS_BRANCH_NAME = "bsui";
  public static final String BS_VERSION_NAME = "v3.11.15.201123.bsui.b8cbe2ad";
  public static final int BS_VERSION_CODE = 1203110015;
  public static final String BS_I19TSDK_VERSION = "v3.11.8";
}
