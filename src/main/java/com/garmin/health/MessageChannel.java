/*
 * Lists deprecated message channels, each with a numeric id. The ids run one by one from 0x01 to
 * 0x16, then skip to 0x1A for the last entry.
 */
package com.garmin.health;

@Deprecated
public enum MessageChannel {
    GFDI(0x01),
    NFC(0x02),
    HEALTH_SDK(0x03),
    REGISTRATION(0x04),
    CONNEXT(0x05),
    REAL_TIME_HR(0x06),
    REAL_TIME_STEPS(0x07),
    REAL_TIME_CALORIES(0x08),
    REAL_TIME_FLOORS(0x09),
    REAL_TIME_INTENSITY(0x0a),
    REAL_TIME_DUMMY(0x0b),
    REAL_TIME_HRV(0x0c),
    REAL_TIME_STRESS(0x0d),
    AUTH_STATUS(0x0e),
    ECHO(0x0f),
    REAL_TIME_ACCELEROMETER(0x10),
    REAL_TIME_SPAM(0x11),
    REAL_TIME_BMX_RAW(0x12),
    REAL_TIME_SPO2(0x13),
    REAL_TIME_BODY_BATTERY(0x14),
    REAL_TIME_RESPIRATION(0x15),
    KEEP_ALIVE(0x16),
    REAL_TIME_ACTIVE_TIME(0x1A);

    /**
     * No lookup from an id is provided, so mapping a received id back to a channel means scanning
     * values().
     */
    public final int id;

    MessageChannel(int id) {
        this.id = id;
    }
}
