package com.cyveno.photoalbums;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.cyveno.photoalbums";
    public final static String BUILD_TYPE = "release";
    public final static String VERSION_NAME = "27.0";
    public final static int VERSION_CODE = 27;
}
