/*
 * Rounds a double to five decimals by scaling by 100000, applying Math.rint, which sends ties to
 * the even neighbour, then scaling back.
 */
package app.model;

/**
 * Rounding utilities
 */
public final class Rounding {

    public static final double roundToFiveDecimals(double value) {
        return roundHalfEvenToFiveDecimals(value);
    }

    public static final double roundHalfEvenToFiveDecimals(double value) {

        return (Math.rint(value * 100000.0) / 100000.0);
    }
}
