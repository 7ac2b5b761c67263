/**
 * Written by hand in the form the Android Gradle plugin generates for the prod flavor.
 */
package com.pelmevan.obm.obm_android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelmevan.obm.obm_android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.0.4";
  // Fields from product flavor: prod
  public static final String API_URL = "http://localhost:8080/";
  public static final String AUTH_URL = "http://localhost:8080/";
}
