/*
 * Maps short codes to sensor sources: 0 is BAROMETER, 1 is GPS, and any other code, 0xFF included,
 * yields INVALID.
 */
package com.garmin.health;

public enum SensorSource {
    BAROMETER((short) 0),
    GPS((short) 1),
    INVALID((short) 0xFF);

    protected short code;

    public short getCode() {
        return code;
    }

    SensorSource(short code) {
        this.code = code;
    }

    /**
     * code is unboxed for the comparison, so a null argument throws NullPointerException.
     */
    public static SensorSource fromCode(Short code) {
        for (SensorSource v : values()) {
            if (code == v.getCode()) {
                return v;
            }
        }
        return INVALID;
    }

    public static String toName(SensorSource type) {
        return type.name();
    }
}
