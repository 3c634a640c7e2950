package com.garmin.health;

/**
 * Enumeration of Training Status Type.
 */
public enum TrainingStatusType {
    /**
     * Values run from 0 to 8 without gaps. UNKNOWN (0) is a real value, distinct from INVALID.
     */
    UNKNOWN ((short)0),

    TRANSITION ((short)1),

    BASE ((short)2),

    BUILD ((short)3),

    PEAK ((short)4),

    TAPER ((short)5),

    RACE ((short)6),

    RECOVERY ((short)7),

    TARGET_EVENT_DAY ((short)8),

    /**
     * Returned by fromValue for 255 and for anything outside 0 to 8.
     */
    INVALID((short) 0xFF);

    /** Gets the TrainingStatusType.
     * @param value The type index.
     * @return The TrainingStatusType.
     */
    public static TrainingStatusType fromValue(Short value) {
        for(TrainingStatusType val : TrainingStatusType.values()) {
            // A null input throws NullPointerException when the Short is unboxed.
            if(value == val.value) {
                return val;
            }
        }

        return INVALID;
    }

    /**
     * Gets the name of the enum value
     * @param value - TrainingStatusType
     * @return String - the TrainingStatusType name
     */
    public static String toName(TrainingStatusType value) {
        return value.name();
    }

    /** @return The integer representation of the object. */
    public short getValue() {
        return value;
    }

    /** Constructor.
     * @param value The numeric value of the enum value. */
    TrainingStatusType(short value) {
        this.value = value;
    }

    /** The numeric value of the enum value. */
    protected short value;
}
