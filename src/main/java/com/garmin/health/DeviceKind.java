/*
 * Maps the short code 0 to DEVICE and any other code to INVALID, whose own code is 0xFF.
 */
package com.garmin.health;

public enum DeviceKind {
    DEVICE((short) 0),
    INVALID((short) 0xFF);

    protected short code;

    public short getCode() {
        return code;
    }

    DeviceKind(short code) {
        this.code = code;
    }

    /**
     * code is unboxed for the comparison, so a null argument throws NullPointerException.
     */
    public static DeviceKind fromCode(Short code) {
        for (DeviceKind v : values()) {
            if (code == v.getCode()) {
                return v;
            }
        }
        return INVALID;
    }

    public static String toName(DeviceKind type) {
        return type.name();
    }
}
