/*
 * Enumerates measurement modes with their numeric codes; fromValue maps a code back to its
 * constant.
 */
package com.garmin.health;

public enum MeasurementMode {
    OFF_WRIST((short)0),
    SPOT_CHECK((short)1),
    CONTINUOUS_CHECK((short)2),
    PERIODIC((short)3),
    INVALID((short)0xFF);

    protected short value;

    public static MeasurementMode fromValue(Short value) {
        for(MeasurementMode me: values()) {
            // Unboxes value, so a null argument throws NullPointerException; an unmatched code
            // such as 7 falls through to INVALID (255).
            if(value == me.value) {
                return me;
            }
        }
        return INVALID;
    }

    public static String toName(MeasurementMode measurementmode) {
        return measurementmode.name();
    }

    MeasurementMode(short value) {
        this.value = value;
    }


    public short getValue() {
        return value;
    }
}
