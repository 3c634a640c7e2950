package com.garmin.health;

/** 
 Collection of values for the Display_layout type.
 */
public enum DisplayLayout2
{
    /** 
     * _MINIMAL
     */
    MINIMAL((short)0),
    /** 
     * _TRADITIONAL
     */
    TRADITIONAL((short)1),
    /** 
     * _MODERN
     */
    MODERN((short)2),
    /** 
     * _GENERIC_1
     */
    GENERIC_1((short)3),
    /** 
     * _GENERIC_2
     */
    GENERIC_2((short)4),
    /** 
     * _GENERIC_3
     */
    GENERIC_3((short)5),
    /** 
     * _GENERIC_4
     */
    GENERIC_4((short)6),
    /** 
     * _GENERIC_5
     */
    GENERIC_5((short)7),
    /** 
     * _GENERIC_6
     */
    GENERIC_6((short)8),
    /** 
     * _GENERIC_7
     */
    GENERIC_7((short)9),
    /** 
     * _GENERIC_8
     */
    GENERIC_8((short)10),
    /** 
     * _GENERIC_9
     */
    GENERIC_9((short)11),
    /** 
     * _GENERIC_10
     */
    GENERIC_10((short)12),
    /** 
     * _GENERIC_11
     */
    GENERIC_11((short)13),
    /** 
     * _GENERIC_12
     */
    GENERIC_12((short)14),
    /** 
     * _GENERIC_13
     */
    GENERIC_13((short)15),
    /** 
     * _GENERIC_14
     */
    GENERIC_14((short)16),
    /** 
     * _GENERIC_15
     */
    GENERIC_15((short)17),
    /** 
     * _GENERIC_16
     */
    GENERIC_16((short)18),
    /** 
     * _GENERIC_17
     */
    GENERIC_17((short)19),
    /** 
     * _GENERIC_18
     */
    GENERIC_18((short)20),
    /** 
     * _GENERIC_19
     */
    GENERIC_19((short)21),
    /** 
     * _GENERIC_20
     */
    GENERIC_20((short)22),
    /** 
     * _GENERIC_21
     */
    GENERIC_21((short)23),
    /** 
     * _GENERIC_22
     */
    GENERIC_22((short)24),
    /** 
     * _GENERIC_23
     */
    GENERIC_23((short)25),
    /** 
     * _GENERIC_24
     */
    GENERIC_24((short)26),
    /** 
     * _GENERIC_25
     */
    GENERIC_25((short)27),
    /** 
     * _GENERIC_26
     */
    GENERIC_26((short)28),
    /** 
     * _GENERIC_27
     */
    GENERIC_27((short)29),
    /** 
     * _GENERIC_28
     */
    GENERIC_28((short)30),
    /** 
     * _GENERIC_29
     */
    GENERIC_29((short)31),
    /** 
     * _GENERIC_30
     */
    GENERIC_30((short)32),
    /** 
     * _GENERIC_31
     */
    GENERIC_31((short)33),
    /** 
     * _GENERIC_32
     */
    GENERIC_32((short)34),
    /** 
     * _GENERIC_33
     */
    GENERIC_33((short)35),
    /** 
     * _GENERIC_34
     */
    GENERIC_34((short)36),
    /** 
     * _GENERIC_35
     */
    GENERIC_35((short)37),
    /** 
     * _GENERIC_36
     */
    GENERIC_36((short)38),
    /** 
     * _GENERIC_37
     */
    GENERIC_37((short)39),
    /** 
     * _GENERIC_38
     */
    GENERIC_38((short)40),
    /** 
     * _GENERIC_39
     */
    GENERIC_39((short)41),
    /** 
     * _GENERIC_40
     */
    GENERIC_40((short)42),
    /** 
     * _GENERIC_41
     */
    GENERIC_41((short)43),
    /** 
     * _GENERIC_42
     */
    GENERIC_42((short)44),
    /** 
     * _GENERIC_43
     */
    GENERIC_43((short)45),
    /** 
     * _GENERIC_44
     */
    GENERIC_44((short)46),
    /** 
     * _GENERIC_45
     */
    GENERIC_45((short)47),
    /** 
     * _GENERIC_46
     */
    GENERIC_46((short)48),
    /** 
     * _GENERIC_47
     */
    GENERIC_47((short)49),
    /** 
     * _GENERIC_48
     */
    GENERIC_48((short)50),
    /** 
     * _GENERIC_49
     */
    GENERIC_49((short)51),
    /** 
     * _GENERIC_50
     */
    GENERIC_50((short)52),
    /** 
     * _GENERIC_51
     */
    GENERIC_51((short)53),
    /** 
     * _GENERIC_52
     */
    GENERIC_52((short)54),
    /** 
     * _GENERIC_53
     */
    GENERIC_53((short)55),
    /** 
     * _GENERIC_54
     */
    GENERIC_54((short)56),
    /** 
     * _GENERIC_55
     */
    GENERIC_55((short)57),
    /** 
     * _GENERIC_56
     */
    GENERIC_56((short)58),
    /** 
     * _GENERIC_57
     */
    GENERIC_57((short)59),
    /** 
     * _GENERIC_58
     */
    GENERIC_58((short)60),
    /** 
     * _GENERIC_59
     */
    GENERIC_59((short)61),
    /** 
     * _GENERIC_60
     */
    GENERIC_60((short)62),
    /** 
     * _GENERIC_61
     */
    GENERIC_61((short)63),
    /** 
     * _GENERIC_62
     */
    GENERIC_62((short)64),
    /** 
     * _GENERIC_63
     */
    GENERIC_63((short)65),
    /** 
     * _GENERIC_64
     */
    GENERIC_64((short)66),
    /** 
     * _GENERIC_65
     */
    GENERIC_65((short)67),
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
    public static DisplayLayout2 fromCode(Short code) {
        // values() copies the 69 constants on every call, and the loop is linear, so each lookup
        // costs up to 69 comparisons.
        DisplayLayout2[] values = DisplayLayout2.values();
        // Starting from INVALID means any code with no match, such as 68 through 254, returns
        // INVALID; fromCode((short)68).getCode() then gives 255, not 68, so the incoming code is
        // lost.
        DisplayLayout2 result = INVALID;
        for (DisplayLayout2 val: values) {
            // The Short parameter is unboxed for this comparison, so it matches by value; a null
            // code throws NullPointerException before any match. Code 255 matches INVALID itself.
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
    public static String nameOf(DisplayLayout2 typeValue) {
        // Returns the constant name, for example GENERIC_1 for code 3, since each GENERIC number
        // is two less than its code; a null argument throws NullPointerException.
        return typeValue.name();
    }

    /** 
     * Internal constructor to wrap the enum type value 
     */ 
    DisplayLayout2(short code) {
        // New constants must keep codes unique, since fromCode returns the first match in
        // declaration order.
        this.code = code;
    }

    /** 
     * Get the code associated with the enum value
     * 
     * @return - the code associated with the enum value
     */
    public short getCode() {
        // Codes run 0 to 67 in declaration order and equal the ordinals, but INVALID has ordinal
        // 68 and code 255, so store this code, not ordinal().
        return code;
    }

    /** 
     * The code associated with the enum value 
     */ 
    protected short code;
}
