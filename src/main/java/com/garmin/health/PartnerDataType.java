package com.garmin.health;

/**
 * Codes are fixed, and INVALID (255) is also what fromCode returns for any code that matches
 * nothing.
 */
public enum PartnerDataType {
    UHC_STEP_DATA((short) 0),
    BBI_DATA((short) 1),
    STUDY_DATA((short) 2),
    INVALID((short) 255);

    protected short code;

    /**
     * Returns the constant corresponding to the specified code, or INVALID if none matches.
     * @param typeCode type code
     * @return data type
     */
    public static PartnerDataType fromCode(Short typeCode) {
        for(PartnerDataType type: PartnerDataType.values()) {
            if(typeCode == type.code) {
                return type;
            }
        }

        return INVALID;
    }

    /**
     * Returns the name of the specified constant.
     * @param dataType Data type
     * @return string
     */
    public static String nameOf(PartnerDataType dataType) {
        return dataType.name();
    }

    PartnerDataType(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
