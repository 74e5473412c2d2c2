package com.rentatro.ezpass;

/**
 * Build constants (the Android build makes this class; this build has it as a plain class).
 * QA_BUILD turns on the in-app network log, IS_PRODUCTION selects the production analytics
 * environment.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.rentatro.ezpass";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 31302;
    public static final String VERSION_NAME = "3.13.2";
    public static final boolean QA_BUILD = false;
    public static final boolean IS_PRODUCTION = false;
}
