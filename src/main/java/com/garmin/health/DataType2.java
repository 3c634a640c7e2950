package com.garmin.health;

/**
 * Codes are fixed, and INVALID (255) is also what fromCode returns for any code that matches
 * nothing.
 */
public enum DataType2 {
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
    public static DataType2 fromCode(Short typeCode) {
        for(DataType2 type: DataType2.values()) {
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
    public static String nameOf(DataType2 dataType) {
        return dataType.name();
    }

    DataType2(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
