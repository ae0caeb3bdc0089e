package com.ralvavan.afdptemplatemodule;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ralvavan.afdptemplatemodule";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "6.3.1-1";
  public static final String GIT_SHA = "9f24f35101";
  public static final String STITCH_VERSION = "1.6.3-1";
  public static final String READER_VERSION = "1.4.5-1";
}
