package com.garmin.health;

/**
 * An interpolator that linearly interpolates between the before and after point
 */
public class LinearInterpolator implements ValueInterpolator {

    @Override
    public double interpolate(long previousCoordinate, long nextCoordinate, long newCoordinate,
                              double previousValue, double nextValue) {
        // Example: coordinates 0 and 10, values 10 and 20, coordinate 5 gives 15. Equal
        // coordinates give NaN or infinity.
        return previousValue + ((nextValue - previousValue) * (newCoordinate - previousCoordinate)
                / (nextCoordinate - previousCoordinate));
    }
}
