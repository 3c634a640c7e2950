package com.garmin.health;

/**
 * INVALID (255) is also what fromCode returns for a code that matches no level.
 */
public enum PriorityLevel {
    LOW((short) 0),
    MEDIUM((short) 1),
    HIGH((short) 2),
    INVALID((short) 255);

    protected short code;

    /**
     * Returns the PriorityLevel corresponding to the specified code, or INVALID if none matches.
     * @param typeCode type code
     * @return priority level
     */
    public static PriorityLevel fromCode(Short typeCode) {
        for(PriorityLevel type: PriorityLevel.values()) {
            if(typeCode == type.code) {
                return type;
            }
        }

        return INVALID;
    }

    /**
     * Returns the name of the specified PriorityLevel.
     * @param priorityLevel Priority level
     * @return string
     */
    public static String nameOf(PriorityLevel priorityLevel) {
        return priorityLevel.name();
    }

    PriorityLevel(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
