package com.lanveria.scmj;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanveria.scmj.second.egame";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "scmjPluginEgameLianYun";
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "5.2.6";
  public static final boolean LOG_DEBUG = false;
}
