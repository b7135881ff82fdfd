package com.galtator;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tokyotsushin.Reasoning";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "Reasoning1st";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "2.1.1";
}
