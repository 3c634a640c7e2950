/*
 * Holds fixed sample values of several types plus one public, mutable static byte that any caller
 * can change.
 */
package com.garmin.health;

public class SampleConstants {

    public static final long LONG_VALUE = 1L;
    public static final int INT_VALUE = 1;
    public static final float FLOAT_VALUE = -1.0f;
    public static final String STRING_VALUE = "SHORT_STRING_FOR_SIZE";
    public static final double DOUBLE_VALUE = 1.0;

    public static byte sharedByte = 0;
}
