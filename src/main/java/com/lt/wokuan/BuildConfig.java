package com.lt.wokuan;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.lt.wokuan";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "internet_yyb";
    public static final int VERSION_CODE = 6;
    public static final String VERSION_NAME = "2.3.1(2558)";
}
