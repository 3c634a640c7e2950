/*
 * Enum of requirement kinds, each carrying a short code, with lookup from code to constant.
 */
package com.garmin.health;

public enum RequirementType {
    REQUIRED((short) 0),
    OPTIONAL((short) 1),
    ALTERNATE((short) 2),
    ALTERNATE_TARGET_TYPE((short) 3),
    OTHER_REQUIRED((short) 4),
    INVALID((short) 255);

    protected short code;

    public static RequirementType fromCode(Short code) {
        for (RequirementType value : values()) {
            // Linear scan over all constants; an unmatched code yields INVALID, and a null code
            // throws when shortValue is called.
            if (code.shortValue() == value.code) {
                return value;
            }
        }
        return INVALID;
    }

    public static String nameOf(RequirementType requirementType) {
        return requirementType.name();
    }

    RequirementType(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
