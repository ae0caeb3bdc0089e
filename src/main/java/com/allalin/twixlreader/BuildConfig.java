package com.allalin.twixlreader;

public final class BuildConfig {
   public static final String APPLICATION_ID = "com.example.reader";
   public static final String BUILD_TYPE = "release";
   public static final boolean DEBUG = false;
   public static final int VERSION_CODE = 1000012292;
   public static final String VERSION_NAME = "10.1.2350";
}
