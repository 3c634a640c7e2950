package com.garmin.health;

/**
 * Build constants of the device SDK library, read by name through InitArgs.readBuildConfigProperty
 * (an Android library build generates this class; here it is written out).
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR_partner = "partner";
    public static final String SDK_VERSION = "1.0.0";
}
