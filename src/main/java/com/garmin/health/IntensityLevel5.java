package com.garmin.health;

/**
 * INVALID (255) is also what fromCode returns for a code that matches no level.
 */
public enum IntensityLevel5 {
    LOW((short) 0),
    MEDIUM((short) 1),
    HIGH((short) 2),
    INVALID((short) 255);

    protected short code;

    /**
     * Returns the IntensityLevel corresponding to the specified code, or INVALID if none matches.
     * @param typeCode type code
     * @return intensity level
     */
    public static IntensityLevel5 fromCode(Short typeCode) {
        for(IntensityLevel5 type: IntensityLevel5.values()) {
            if(typeCode == type.code) {
                return type;
            }
        }

        return INVALID;
    }

    /**
     * Returns the name of the specified IntensityLevel.
     * @param intensityLevel Intensity level
     * @return string
     */
    public static String nameOf(IntensityLevel5 intensityLevel) {
        return intensityLevel.name();
    }

    IntensityLevel5(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
