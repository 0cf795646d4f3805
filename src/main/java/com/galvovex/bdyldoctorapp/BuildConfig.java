package com.galvovex.bdyldoctorapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galvovex.bdyldoctorapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bdyl";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "1.3.6";
}
