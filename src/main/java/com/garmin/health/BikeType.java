package com.garmin.health;

/**
 * Each bike type has a fixed short code. INVALID (255) marks a type that is not set or not known.
 */
public enum BikeType {
    /** Unicycle. */
    UNICYCLE((short) 0),

    /** Track */
    TRACK((short) 1),

    /** Touring bike */
    TOURING((short) 2),

    /** Tall bike */
    TALL((short) 3),

    /** Road bike */
    ROAD((short) 4),

    /** Recumbent bike */
    RECUMBENT((short) 5),

    /** Penny Farthing bike */
    PENNY_FARTHING((short) 6),

    /** Mountain bike */
    MOUNTAIN((short) 7),

    /** Fixed gear bike */
    FIX((short) 8),

    /** Cruiser bike */
    CRUISER((short) 9),

    /** Cyclo-cross bike */
    CYCLO_CROSS((short) 10),

    /** Commuter bike */
    COMMUTER((short) 11),

    /** Bike moto-cross */
    BMX((short) 12),

    /** Tandem bike */
    TANDEM((short) 13),

    /** Time trial bike */
    TIME_TRIAL((short) 14),

    /** Bike type not set or unknown */
    INVALID((short) 255);

    /**
     * Linear scan over all constants. Unknown codes give INVALID, and a null value throws
     * NullPointerException when unboxed.
     */
    public static BikeType fromValue(java.lang.Short value) {
        for (BikeType type : BikeType.values()) {
            if (value == type.value) {
                return type;
            }
        }
        return INVALID;
    }

    /**
     * Returns the constant's name, for example "CYCLO_CROSS".
     */
    public static String toLabel(BikeType bikeType) {
        return bikeType.name();
    }

    protected short value;

    BikeType(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }
}
