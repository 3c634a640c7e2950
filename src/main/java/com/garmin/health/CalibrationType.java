/*
 * Maps calibration kinds to their short codes, 0 through 14 in declaration order plus 255 for
 * INVALID. fromValue scans values() in order and returns the first constant whose code matches,
 * falling back to INVALID, so 42 yields INVALID.
 */
package com.garmin.health;

public enum CalibrationType {
    FINAL_CAL((short) 0),
    INTER_CAL_0((short) 1),
    INTER_CAL_1((short) 2),
    INTER_CAL_2((short) 3),
    INTER_CAL_3((short) 4),
    INTER_CAL_4((short) 5),
    INTER_CAL_5((short) 6),
    INTER_CAL_6((short) 7),
    INTER_CAL_7((short) 8),
    TEMPERATURE((short) 9),
    BRIDGE_TEMP_CAL((short) 10),
    ACCEL8_TEMP_CAL((short) 11),
    ACCEL16_TEMP_CAL((short) 12),
    MLR_STRAIN_CAL((short) 13),
    RALLY_X10_CAL((short) 14),
    INVALID((short) 255);
    
    protected short value;

    public static CalibrationType fromValue(Short value) {
        for (CalibrationType item : values()) {
            // The Short argument is unboxed for this comparison, so passing null throws
            // NullPointerException instead of returning INVALID.
            if (value == item.value) {
                return item;
            }
        }
        return INVALID;
    }

    public static String nameOf(CalibrationType type) {
        return type.name();
    }

    private CalibrationType(short value) {
        this.value = value;
    }

    public short getValue() {
        return this.value;
    }
}
