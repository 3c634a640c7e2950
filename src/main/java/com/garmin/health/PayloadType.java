/*
 * Converts payload type codes 0, 1 and 12 to constants and back; any other code gives INVALID
 * (255), and a null code throws NullPointerException on unboxing.
 */
package com.garmin.health;

public enum PayloadType {
    NO_DATA((short) 0),
    DEVICE_ID((short) 1),
    RAW_PACKED((short) 12),
    INVALID((short) 255);

    protected short code;

    PayloadType(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }

    public static PayloadType fromCode(Short code) {
        for(PayloadType f : PayloadType.values()) {
            if(code == f.code) { return f; }
        }
        return INVALID;
    }

    public static String toName(PayloadType typeEnum) {
        return typeEnum.name();
    }
}
