package com.garmin.health;

/** 
 Collection of values for the Apnea_discipline type.
 */
public enum ApneaDiscipline
{
    /** 
     * _CONSTANT_WEIGHT_WITH_FINS
     */
    CONSTANT_WEIGHT_WITH_FINS((short)0),
    /** 
     * _CONSTANT_WEIGHT_WITH_BIFINS
     */
    CONSTANT_WEIGHT_WITH_BIFINS((short)1),
    /** 
     * _CONSTANT_WEIGHT_WITHOUT_FINS
     */
    CONSTANT_WEIGHT_WITHOUT_FINS((short)2),
    /** 
     * _DYNAMIC_WITH_FINS
     */
    DYNAMIC_WITH_FINS((short)3),
    /** 
     * _DYNAMIC_WITH_BIFINS
     */
    DYNAMIC_WITH_BIFINS((short)4),
    /** 
     * _DYNAMIC_WITHOUT_FINS
     */
    DYNAMIC_WITHOUT_FINS((short)5),
    /** 
     * _FREE_IMMERSION
     */
    FREE_IMMERSION((short)6),
    /** 
     * _NO_LIMIT
     */
    NO_LIMIT((short)7),
    /** 
     * _SPEED_ENDURANCE_APNEA
     */
    SPEED_ENDURANCE_APNEA((short)8),
    /** 
     * _STATIC_APNEA
     */
    STATIC_APNEA((short)9),
    /** 
     * _VARIABLE_WEIGHT
     */
    VARIABLE_WEIGHT((short)10),
    /** 
     * _INVALID
     */
    INVALID((short)255);

    /** 
     * Get the type enum upon request for a specific type id.
     * 
     * @param code - the code of the type enum requested
     * @return - the type enum associated with the code, or INVALID if not found
     */
    public static ApneaDiscipline fromCode(Short code) {
        // Linear scan over a fresh values() array of 12 entries; codes 11 through 254, and 255
        // itself, all resolve to INVALID.
        ApneaDiscipline[] values = ApneaDiscipline.values();
        ApneaDiscipline result = INVALID;
        for (ApneaDiscipline val: values) {
            // Unboxing the Short compares by value; passing null throws NullPointerException.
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
    public static String nameOf(ApneaDiscipline typeValue) {
        // Gives the constant name, for example STATIC_APNEA for code 9; a null argument throws
        // NullPointerException.
        return typeValue.name();
    }

    /** 
     * Internal constructor to wrap the enum type value 
     */ 
    ApneaDiscipline(short code) {
        this.code = code;
    }

    /** 
     * Get the code associated with the enum value
     * 
     * @return - the code associated with the enum value
     */
    public short getCode() {
        // Codes 0 to 10 match the ordinals, but INVALID is ordinal 11 with code 255, so store this
        // code, not ordinal().
        return code;
    }

    /** 
     * The code associated with the enum value 
     */ 
    protected short code;
}
