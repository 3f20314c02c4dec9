package com.telvivo.metal.store;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.telvivo.metal.store";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.0";
  // Fields from the variant
  public static final String PREFERENCE_NAME = "biu_work_pref";
  public static final String TAG = "MetalStore";
  public static final boolean LOG_DEBUG = false;
  public static final String BASE_URL = "https://www.shop.example/";
}
