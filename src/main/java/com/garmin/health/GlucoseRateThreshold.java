/*
 * Maps glucose rate threshold codes 0 to 15 to constants, with INVALID for 255 and for any
 * unlisted code.
 */
package com.garmin.health;

public enum GlucoseRateThreshold {
    DISABLED_NOT_SET((short) 0),
    _2_MG_DL_MIN((short) 1),
    _3_MG_DL_MIN((short) 2),
    /**
     * Codes 3 to 14 resolve to numbered RESERVED constants, so fromValue returns them rather than
     * INVALID; for example code 7 gives RESERVED5.
     */
    RESERVED1((short) 3),
    RESERVED2((short) 4),
    RESERVED3((short) 5),
    RESERVED4((short) 6),
    RESERVED5((short) 7),
    RESERVED6((short) 8),
    RESERVED7((short) 9),
    RESERVED8((short) 10),
    RESERVED9((short) 11),
    RESERVED10((short) 12),
    RESERVED11((short) 13),
    RESERVED12((short) 14),
    NOT_CONFIGURABLE((short) 15),

    INVALID((short) 255);

    public static GlucoseRateThreshold fromValue(Short value) {
        for (GlucoseRateThreshold enumInstance : GlucoseRateThreshold.values()) {
            // A null value throws NullPointerException on unboxing.
            if (value == enumInstance.value) {
                return enumInstance;
            }
        }
        return GlucoseRateThreshold.INVALID;
    }

    public static String toName(GlucoseRateThreshold type) {
        return type.name();
    }

    protected short value;

    private GlucoseRateThreshold(short val) {
        value = val;
    }

    public short getValue() {
        return value;
    }
}
