/*
 * Converts collar mode codes 0 to 4 to constants by scanning values() in order, and any unlisted
 * code, for example 9, falls back to INVALID (255).
 */
package com.garmin.health;

/**
 * All possible modes.
 */
public enum CollarMode {
    TRAINING_APP((short) 0),
    BARK_LIMITER((short) 1),
    KEEP_AWAY_TAG((short) 2),
    CONTAINMENT((short) 3),
    REMOTE((short) 4),
    INVALID((short) 255);

    protected short code;

    /**
     * Unboxes x for every comparison, so x must not be null.
     */
    public static CollarMode fromValue(Short x) {
        for (CollarMode c: CollarMode.values()) {
            if (x == c.code) {
                return c;
            }
        }

        return INVALID;
    }

    public static String toName(final CollarMode value) {
        return value.name();
    }

    private CollarMode(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
