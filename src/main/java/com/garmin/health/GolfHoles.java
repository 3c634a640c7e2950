package com.garmin.health;

public enum GolfHoles {
    /** The constant ALL. */
    ALL((short) 0),
    /** The constant FRONT_9. */
    FRONT_9((short) 1),
    /** The constant BACK_9. */
    BACK_9((short) 2),
    /** The constant VIRTUAL. */
    VIRTUAL((short) 3),
    /** The constant SIMULATION. */
    SIMULATION((short) 4),
    /** The constant INVALID. */
    INVALID((short) 0xFF),
    ;
    /** The value. */
    protected short value;

    /**
     * From value golf holes.
     *
     * @param value the Short
     * @return the GolfHoles
     */
    public static GolfHoles fromValue(Short value) {
        // A null value throws NullPointerException when it is unboxed for the comparison.
        GolfHoles[] values = GolfHoles.values();
        for (GolfHoles obj : values) {
            if (value == obj.value) {
                return obj;
            }
        }
        // Codes 5 to 254, and any other unmatched value, map to INVALID.
        return INVALID;
    }

    /**
     * Name of string.
     *
     * @param golfHoles the GolfHoles
     * @return the String
     */
    public static String nameOf(GolfHoles golfHoles) {
        // A null argument throws NullPointerException.
        return golfHoles.name();
    }

    /**
     * Instantiates a new Golf holes.
     *
     * @param value the short
     */
    GolfHoles(short value) {
        this.value = value;
    }

    /**
     * Gets value.
     *
     * @return the short
     */
    public short getValue() {
        return this.value;
    }
}
