package com.garmin.health;

/*
 * A utility class to use to convert float/double to Fixed point values and vice versa
 */
public final class FixedPointUtil {
    static final double INT_RANGE = 2.147483648E09;
    /**
     * One scaled unit equals RESOLUTION. For example, toScaledInt(1.0) gives 11930464 because the
     * cast truncates toward zero.
     */
    static final double RESOLUTION = 8.381903171539307e-08;

    /**
     * Translate a scaled uint32 value to a floating point value
     *
     * @param scaledValue The scaled UINT32 value to translate to a double
     */
    public static double toScaledDouble(int scaledValue) {
        return scaledValue * RESOLUTION;
    }

    /**
     * Translate a floating point value to a scaled uint32 value.
     * @param floatValue The double value to translate to scaled uint32
     */
    public static int toScaledInt(double floatValue) {
        // Inputs of magnitude 180 or more exceed int range, and the narrowing cast clamps them to
        // Integer.MIN_VALUE or MAX_VALUE.
        return (int) (floatValue / RESOLUTION);
    }
}
