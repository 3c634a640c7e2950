/*
 * Maps heart-rate zone target codes to constants: 0 is DISABLED, 1 is CUSTOM, 101 to 110 are ZONE1
 * to ZONE10, 201 to 210 are TARGET1 to TARGET10, and 255 is INVALID, which fromCode also returns
 * for any code not listed.
 */
package com.garmin.health;

public enum HrZoneTargetType {
    DISABLED((short) 0),
    CUSTOM((short) 1),
    ZONE1((short) 101),
    ZONE2((short) 102),
    ZONE3((short) 103),
    ZONE4((short) 104),
    ZONE5((short) 105),
    ZONE6((short) 106),
    ZONE7((short) 107),
    ZONE8((short) 108),
    ZONE9((short) 109),
    ZONE10((short) 110),
    TARGET1((short) 201),
    TARGET2((short) 202),
    TARGET3((short) 203),
    TARGET4((short) 204),
    TARGET5((short) 205),
    TARGET6((short) 206),
    TARGET7((short) 207),
    TARGET8((short) 208),
    TARGET9((short) 209),
    TARGET10((short) 210),
    INVALID((short) 255);

    protected short code;

    /**
     * code must not be null, because the comparison with type.code unboxes it.
     */
    public static HrZoneTargetType fromCode(Short code) {
        for (HrZoneTargetType type : HrZoneTargetType.values()) {
            if (code == type.code) { // catch the first one
                return type;
            }
        }
        return HrZoneTargetType.INVALID;
    }

    public static String nameOf(HrZoneTargetType type) {
        return type.name();
    }

    HrZoneTargetType(short s) {
        this.code = s;
    }

    public short getCode() {
        return code;
    }
}
