/*
 * Maps threshold mode codes 0x00 to 0x02 to enum constants, with INVALID for 0xFF and any other
 * code.
 */
package com.garmin.health;

public enum ThresholdMode {
    RELAXED((short)0x00),
    STANDARD((short)0x01),
    OPTIMIZED((short)0x02),
    INVALID((short)0xFF);

    protected short code;

    public static ThresholdMode fromCode(final Short code) {
        for (ThresholdMode item : ThresholdMode.values()) {
            // fromCode(3) finds no match and yields INVALID; a null code throws on unboxing.
            if (code.shortValue() == item.code) {
                return item;
            }
        }
        return INVALID;
    }

    public static String describe(ThresholdMode item) {
        return item.name();
    }

    private ThresholdMode(short value) {
        this.code = value;
    }

    public short getCode() {
        return this.code;
    }
}
