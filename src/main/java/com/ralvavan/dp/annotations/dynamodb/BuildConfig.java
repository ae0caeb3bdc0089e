package com.ralvavan.dp.annotations.dynamodb;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralvavan.dp.annotations.dynamodb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "6.3.1-1";
  public static final String BRANCH = "master";
  public static final String COMMIT = "9f24f351015d5dfb278b333f72625d2dcea9ce77";
  public static final String COMMIT_SHORT = "9f24f35101";
}
