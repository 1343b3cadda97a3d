package com.wk.yxryez.wanme;

/**
 * Automatic generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.wk.yxryez.wanme";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tdx_wanka";
  public static final int VERSION_CODE = 338;
  public static final String VERSION_NAME = "7.6.338";
}
