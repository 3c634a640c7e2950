/*
 * Maps training intensity codes to zones ordered from RECOVERY (1) up to SPEED (7), with UNKNOWN
 * at 0 and INVALID at 255 as the fallback of fromValue.
 */
package com.garmin.health;

/**
 * Defines the training intensity levels.
 */
public enum TrainingIntensityZone {
    UNKNOWN((short) 0),
    RECOVERY((short) 1),
    AEROBIC_BASE((short) 2),
    TEMPO((short) 3),
    LACTATE_THRESHOLD((short) 4),
    VO2MAX((short) 5),
    ANAEROBIC_CAPACITY((short) 6),
    SPEED((short) 7),
    INVALID((short) 255);

    protected short code;

    /**
     * Linear scan over values(): for instance 4 returns LACTATE_THRESHOLD and 8 returns INVALID; x
     * must not be null.
     */
    public static TrainingIntensityZone fromValue(Short x) {
        for (TrainingIntensityZone c: TrainingIntensityZone.values()) {
            if (x == c.code) {
                return c;
            }
        }

        return INVALID;
    }

    public static String toName(final TrainingIntensityZone value) {
        return value.name();
    }

    private TrainingIntensityZone(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
