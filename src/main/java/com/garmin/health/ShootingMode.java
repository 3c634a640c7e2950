package com.garmin.health;

/**
 * Codes 0-3 follow the declaration order. 255 is INVALID.
 */
public enum ShootingMode {
    ATA_MODE((short) 0),
    TRAP_MODE((short) 1),
    CLAY_CHALLENGE_MODE((short) 2),
    CLAY_PRACTICE_MODE((short) 3),
    INVALID((short) 255);

    protected short code;

    /**
     * Retrieve a ShootingMode object from numeric code.
     *
     * @param value The numeric code.
     */
    public static ShootingMode fromCode(Short value) {
        for (ShootingMode e : values()) {
            // value is unboxed for the comparison, so a null code throws NullPointerException.
            // Unknown codes give INVALID.
            if (value == e.code) {
                return e;
            }
        }
        return INVALID;
    }

    /**
     * Returns string representation of the ShootingMode.
     *
     * @param value The object to convert to a string.
     */
    public static String nameOf(ShootingMode value) {
        return value.name();
    }

    ShootingMode(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
