package lorriren.model;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "lorriren.model";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1210;
  public static final String VERSION_NAME = "1.2.1";

  public static final int APP_STATE_VERSION = 37;
  public static final int APP_DB_VERSION = 37;
  public static final int SESSION_STATE_VERSION = 37;
  public static final int SESSION_DB_VERSION = 37;
}
