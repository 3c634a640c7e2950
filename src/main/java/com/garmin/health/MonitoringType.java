/*
 * Maps raw short codes 0–5 to monitoring categories (activity, move IQ, nap, recovery, sleep,
 * stress), with INVALID (0xFF) returned for any other code.
 */
package com.garmin.health;

/**
 * Monitoring type values
 */
public enum MonitoringType {
    ACTIVITY((short) 0), MOVE_IQ((short) 1), NAP((short) 2), RECOVERY((short) 3), SLEEP((short) 4), STRESS((short) 5), INVALID((short) 0xFF);

    protected short value;

    MonitoringType(short value) {
        this.value = value;
    }

    /**
     * Returns the first constant whose code matches; for example, 4 returns SLEEP and 200 returns
     * INVALID, and a null argument throws on unboxing.
     */
    public static MonitoringType fromValue(Short value) {
        for (MonitoringType type : MonitoringType.values()) {
            if (value.shortValue() == type.getValue()) {
                return type;
            }
        }

        return INVALID;
    }

    public static String nameOf(MonitoringType type) {
        return type.name();
    }

    public short getValue() {
        return this.value;
    }
}
