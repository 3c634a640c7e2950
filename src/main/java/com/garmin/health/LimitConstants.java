package com.garmin.health;

/**
 * LARGE_VALUE is 1e25 stored as a float, well inside the float range of about 3.4e38.
 */
public class LimitConstants {
    /** A large float value. */
    public static final float LARGE_VALUE = 1.0e25f;
}
