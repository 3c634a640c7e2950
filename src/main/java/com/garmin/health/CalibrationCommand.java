/*
 * Maps the short codes of calibration commands to enum constants and back. fromCode scans values()
 * and falls back to INVALID when no code matches.
 */
package com.garmin.health;

/**
 * Supported Calibration commands.
 */
public enum CalibrationCommand {
    STATUS_REQUEST((short) 0),
    EXIT_CALIBRATION_MODE((short) 1),
    INVALID((short)255);

    protected short code;

    /**
     * A code that matches no constant, such as 7, yields INVALID. A null Short throws
     * NullPointerException when it is unboxed for the comparison.
     */
    public static CalibrationCommand fromCode(Short code) {
        for (CalibrationCommand obj : CalibrationCommand.values()) {
            if (code == obj.getCode()) {
                return obj;
            }
        }
        return INVALID;
    }

    public static String nameOf(CalibrationCommand value) {
        return value.name();
    }

    CalibrationCommand(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
