/*
 * Maps WHR status tag codes to enum constants and back. The tags are numbered 0 to 4, with INVALID
 * at 255.
 */
package com.garmin.health;

/**
 * Supported WHR Status Kvps.
 */
public enum WhrStatusTag {
    WHR_STATUS_TAG_VALUE((short) 0),
    WHR_CURRENT_GAIN_STATUS_KVP((short) 1),
    WHR_STATUS_KVP((short) 2),
    WHR_AGC_CONFIG_STATUS_KVP((short) 3),
    WHR_HR_USAGE((short) 4),
    INVALID((short)255);

    protected short code;

    /**
     * fromCode(4) returns WHR_HR_USAGE, and 5 returns INVALID. A null code throws on unboxing.
     */
    public static WhrStatusTag fromCode(Short code) {
        for (WhrStatusTag obj : WhrStatusTag.values()) {
            if (code == obj.getCode()) {
                return obj;
            }
        }
        return INVALID;
    }

    public static String nameOf(WhrStatusTag value) {
        return value.name();
    }

    WhrStatusTag(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
