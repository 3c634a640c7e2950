/*
 * Enum of sensor locations, each tied to a short code, with code-to-constant lookup that falls
 * back to INVALID.
 */
package com.garmin.health;

public enum SensorLocation {
    FINGER((short)0),
    AST((short)1),
    EARLOBE((short)2),
    CONTROL((short)3),
    INVALID((short)255);

    protected short code;

    /**
     * A null code throws NullPointerException when unboxed; unmatched codes such as 4 return
     * INVALID.
     */
    public static SensorLocation fromCode(Short code) {
        for (SensorLocation value : values()) {
            if (code == value.getCode()) {
                return value;
            }
        }

        return INVALID;
    }


    public static String toName(SensorLocation sensorLocation) {
        return sensorLocation.name();
    }


    SensorLocation(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
