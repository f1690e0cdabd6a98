package com.cn.dq.ipc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.cn.dq.ipc";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "eSmartCam";
  public static final int VERSION_CODE = 31;
  public static final String VERSION_NAME = "1.2.9.5396";
  public static final boolean IS_JENKINS = true;
  public static final boolean IS_MONKEY = false;
  public static final boolean IS_SHOW_SOME_FUNCTION = false;
  public static final boolean LOG_DEBUG = true;
}
