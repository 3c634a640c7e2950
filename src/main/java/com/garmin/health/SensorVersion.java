package com.garmin.health;

/** 
 Collection of values for the Sensor_version type.
 */
public enum SensorVersion
{
    /** 
     * _1
     */
    _1((short)0),
    /** 
     * _2
     */
    _2((short)1),
    /** 
     * _3
     */
    _3((short)2),
    /** 
     * _4A
     */
    _4A((short)3),
    /** 
     * _4B
     */
    _4B((short)4),
    /** 
     * _4C
     */
    _4C((short)5),
    /** 
     * _5A
     */
    _5A((short)6),
    /** 
     * _5B
     */
    _5B((short)7),
    /** 
     * _5C
     */
    _5C((short)8),
    /** 
     * _6A
     */
    _6A((short)9),
    /** 
     * _6A_PLUS
     */
    _6A_PLUS((short)10),
    /** 
     * _6B
     */
    _6B((short)11),
    /** 
     * _6B_PLUS
     */
    _6B_PLUS((short)12),
    /** 
     * _6C
     */
    _6C((short)13),
    /** 
     * _6C_PLUS
     */
    _6C_PLUS((short)14),
    /** 
     * _7A
     */
    _7A((short)15),
    /** 
     * _7A_PLUS
     */
    _7A_PLUS((short)16),
    /** 
     * _7B
     */
    _7B((short)17),
    /** 
     * _7B_PLUS
     */
    _7B_PLUS((short)18),
    /** 
     * _7C
     */
    _7C((short)19),
    /** 
     * _7C_PLUS
     */
    _7C_PLUS((short)20),
    /** 
     * _8A
     */
    _8A((short)21),
    /** 
     * _8A_PLUS
     */
    _8A_PLUS((short)22),
    /** 
     * _8B
     */
    _8B((short)23),
    /** 
     * _8B_PLUS
     */
    _8B_PLUS((short)24),
    /** 
     * _8C
     */
    _8C((short)25),
    /** 
     * _8C_PLUS
     */
    _8C_PLUS((short)26),
    /** 
     * _9A
     */
    _9A((short)27),
    /** 
     * _9A_PLUS
     */
    _9A_PLUS((short)28),
    /** 
     * _9B
     */
    _9B((short)29),
    /** 
     * INVALID
     */
    INVALID((short)255);

    /** 
     * Get the type enum upon request for a specific type id.
     * 
     * @param code - the code of the type enum requested
     * @return - the type enum associated with the code, or INVALID if not found
     */
    public static SensorVersion fromCode(Short code) {
        // values() returns a new array on each call, so every lookup allocates and scans up to 31
        // entries.
        SensorVersion[] values = SensorVersion.values();
        SensorVersion result = INVALID;
        for (SensorVersion val: values) {
            // The Short argument is unboxed here, so the comparison is by value; a null code
            // throws NullPointerException. Codes not listed, such as 30, fall through to INVALID.
            if (code == val.code) { 
                result = val;
                break;
            }
        }
        return result;
    }
    
    /** 
     * Helper method to convert enum to string.
     * 
     * @param typeValue - the enum of the type to be converted
     * @return - the string for the provided enum
     */
    public static String nameOf(SensorVersion typeValue) {
        // Returns the constant name such as _4A, not the code; a null argument throws
        // NullPointerException.
        return typeValue.name();
    }

    /** 
     * Internal constructor to wrap the enum type value 
     */ 
    SensorVersion(short code) {
        this.code = code;
    }

    /** 
     * Get the code associated with the enum value
     * 
     * @return - the code associated with the enum value
     */
    public short getCode() {
        // Codes equal ordinals for _1 through _9B, but INVALID has ordinal 30 and code 255, so
        // persist getCode(), not ordinal().
        return code;
    }

    /** 
     * The code associated with the enum value 
     */ 
    protected short code;
}
