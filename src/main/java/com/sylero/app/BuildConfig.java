package com.sylero.app;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.sylero.app";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int MIN_SDK_VERSION = 21;
    public static final int VERSION_CODE = 83;
    public static final String VERSION_NAME = "1.0.45";
}
