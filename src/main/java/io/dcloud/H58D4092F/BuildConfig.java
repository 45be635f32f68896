package io.dcloud.H58D4092F;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "io.dcloud.H58D4092F";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "online";
  public static final int VERSION_CODE = 20508;
  public static final String VERSION_NAME = "2.5.8";
  public static final int environment = 1;
  public static final String FILEPROVIDER = "io.dcloud.H58D4092F.fileProvider";
}
