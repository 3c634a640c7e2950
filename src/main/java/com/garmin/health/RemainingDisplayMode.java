/*
 * Enumerates remaining-value display modes with their short codes; fromValue maps codes back,
 * using INVALID (255) for anything unlisted.
 */
package com.garmin.health;

public enum RemainingDisplayMode {
    SHOW_DISTANCE_REMAINING((short) 0),
    SHOW_TIME_REMAINING((short) 1),
    SHOW_CURRENT_STAMINA((short) 2),
    INVALID((short) 255);


    /**
     * Unboxes v for the comparison, so null throws NullPointerException; 2 gives
     * SHOW_CURRENT_STAMINA and 3 gives INVALID.
     */
    public static RemainingDisplayMode fromValue(final Short v) {
        for (RemainingDisplayMode c: RemainingDisplayMode.values()) {
            if (v == c.getValue()) {
                return c;
            }
        }
        return RemainingDisplayMode.INVALID;
    }

    public static String getName(RemainingDisplayMode t) {
        return t.name();
    }

    protected short value;

    RemainingDisplayMode(short value) {
        this.value = value;
    }

    public short getValue(){
        return value;
    }
}
