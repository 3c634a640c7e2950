package com.garmin.health;

/**
 * Gives the value at newCoordinate between two known points (coordinate, value).
 */
public interface ValueInterpolator {
    double interpolate(long previousCoordinate, long nextCoordinate, long newCoordinate,
                       double previousValue, double nextValue);
}
