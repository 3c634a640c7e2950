/*
 * Enumerates firmware image kinds with their numeric codes, and maps a code back to its constant,
 * falling back to INVALID.
 */
package com.garmin.health;

public enum FirmwareImageType {
    APPLICATION((short) 0),
    BOOTLOADER((short) 1),
    SOFT_DEVICE((short) 2),
    INVALID((short) 255);

    protected short code;

    private FirmwareImageType(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }

    public static FirmwareImageType fromCode(Short shortValue) {
        for (FirmwareImageType type : FirmwareImageType.values()) {
            // The Short is unboxed for the comparison, so a null argument throws
            // NullPointerException; 2 returns SOFT_DEVICE and 7 returns INVALID.
            if (shortValue == type.code) {
                return type;
            }
        }
        return INVALID;
    }

    public static String nameOf(FirmwareImageType type) {
        return type.name();
    }

}
