package com.garmin.health;

/**
 * FIT profile type BikeDataType: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum BikeDataType {
    INVALID((short) 255);

    protected short code;

    BikeDataType(short code) {
        this.code = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static BikeDataType fromCode(Short code) {
        for (BikeDataType value : BikeDataType.values()) {
            if (code == value.code) {
                return value;
            }
        }
        return INVALID;
    }
}
