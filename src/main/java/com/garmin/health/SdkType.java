package com.garmin.health;

/**
 * Which flavour of the SDK a session runs as. InitArgs stores and parcels it by name.
 */
public enum SdkType {
    COMPANION,
    STANDARD
}
