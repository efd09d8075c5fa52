package com.lanveria.muti.egamelianyunplugin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lanveria.muti.egamelianyunplugin";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "scmjPluginEgameLianYun";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "";
}
