/*
 * Maps OFF, INDOOR and ALWAYS to codes 0, 1 and 2, with 255 as INVALID. fromCode returns INVALID
 * for any other code and throws NullPointerException on null.
 */
package com.garmin.health;

public enum TrackingMode {

    OFF((short) 0),

    INDOOR((short) 1),

    ALWAYS((short) 2),

    INVALID((short) 255);

    protected short code;

    public static TrackingMode fromCode(Short code) {
        for (final TrackingMode i : values()) {
            if (code == i.code) { return i; }
        }
        return TrackingMode.INVALID;
    }

    public static String toName(TrackingMode i) {
        return i.name();
    }

    private TrackingMode(short code) { this.code = code; }
    public short getCode() { return this.code; }

}
