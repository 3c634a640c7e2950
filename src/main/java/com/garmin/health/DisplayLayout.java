package com.garmin.health;

/**
 * Display layout
 */
public enum DisplayLayout {
    /**
     * Blank
     */
    BLANK((short) 0),
    /**
     * 4 Nums
     */
    FOUR_NUMS((short) 1),
    /**
     * All Nums
     */
    ALL_NUMS((short) 2),
    /**
     * 4 Nums Ticks
     */
    FOUR_NUMS_TICKS((short) 3),
    /**
     * All Ticks
     */
    ALL_TICKS((short) 4),
    /**
     * Generic 1
     */
    GENERIC_1((short) 5),
    /**
     * Generic 2
     */
    GENERIC_2((short) 6),
    /**
     * Generic 3
     */
    GENERIC_3((short) 7),
    /**
     * Generic 4
     */
    GENERIC_4((short) 8),
    /**
     * Generic 5
     */
    GENERIC_5((short) 9),
    /**
     * Generic 6
     */
    GENERIC_6((short) 10),
    /**
     * Generic 7
     */
    GENERIC_7((short) 11),
    /**
     * Generic 8
     */
    GENERIC_8((short) 12),
    /**
     * Generic 9
     */
    GENERIC_9((short) 13),
    /**
     * Generic 10
     */
    GENERIC_10((short) 14),
    /**
     * Generic 11
     */
    GENERIC_11((short) 15),
    /**
     * Generic 12
     */
    GENERIC_12((short) 16),
    /**
     * Generic 13
     */
    GENERIC_13((short) 17),
    /**
     * Generic 14
     */
    GENERIC_14((short) 18),
    /**
     * Generic 15
     */
    GENERIC_15((short) 19),
    /**
     * Generic 16
     */
    GENERIC_16((short) 20),
    /**
     * Generic 17
     */
    GENERIC_17((short) 21),
    /**
     * Generic 18
     */
    GENERIC_18((short) 22),
    /**
     * Generic 19
     */
    GENERIC_19((short) 23),
    /**
     * Generic 20
     */
    GENERIC_20((short) 24),
    /**
     * Generic 21
     */
    GENERIC_21((short) 25),
    /**
     * Generic 22
     */
    GENERIC_22((short) 26),
    /**
     * Generic 23
     */
    GENERIC_23((short) 27),
    /**
     * Generic 24
     */
    GENERIC_24((short) 28),
    /**
     * Generic 25
     */
    GENERIC_25((short) 29),
    /**
     * Generic 26
     */
    GENERIC_26((short) 30),
    /**
     * Generic 27
     */
    GENERIC_27((short) 31),
    /**
     * Generic 28
     */
    GENERIC_28((short) 32),
    /**
     * Generic 29
     */
    GENERIC_29((short) 33),
    /**
     * Generic 30
     */
    GENERIC_30((short) 34),
    /**
     * Generic 31
     */
    GENERIC_31((short) 35),
    /**
     * Generic 32
     */
    GENERIC_32((short) 36),
    /**
     * Generic 33
     */
    GENERIC_33((short) 37),
    /**
     * Generic 34
     */
    GENERIC_34((short) 38),
    /**
     * Generic 35
     */
    GENERIC_35((short) 39),
    /**
     * Generic 36
     */
    GENERIC_36((short) 40),
    /**
     * Generic 37
     */
    GENERIC_37((short) 41),
    /**
     * Generic 38
     */
    GENERIC_38((short) 42),
    /**
     * Generic 39
     */
    GENERIC_39((short) 43),
    /**
     * Generic 40
     */
    GENERIC_40((short) 44),
    /**
     * Generic 41
     */
    GENERIC_41((short) 45),
    /**
     * Generic 42
     */
    GENERIC_42((short) 46),
    /**
     * Generic 43
     */
    GENERIC_43((short) 47),
    /**
     * Generic 44
     */
    GENERIC_44((short) 48),
    /**
     * Generic 45
     */
    GENERIC_45((short) 49),
    /**
     * Generic 46
     */
    GENERIC_46((short) 50),
    /**
     * Generic 47
     */
    GENERIC_47((short) 51),
    /**
     * Generic 48
     */
    GENERIC_48((short) 52),
    /**
     * Generic 49
     */
    GENERIC_49((short) 53),
    /**
     * Generic 50
     */
    GENERIC_50((short) 54),
    /**
     * Generic 51
     */
    GENERIC_51((short) 55),
    /**
     * Generic 52
     */
    GENERIC_52((short) 56),
    /**
     * Generic 53
     */
    GENERIC_53((short) 57),
    /**
     * Generic 54
     */
    GENERIC_54((short) 58),
    /**
     * Generic 55
     */
    GENERIC_55((short) 59),
    /**
     * Generic 56
     */
    GENERIC_56((short) 60),
    /**
     * Generic 57
     */
    GENERIC_57((short) 61),
    /**
     * Generic 58
     */
    GENERIC_58((short) 62),
    /**
     * Generic 59
     */
    GENERIC_59((short) 63),
    /**
     * Generic 60
     */
    GENERIC_60((short) 64),
    /**
     * Generic 61
     */
    GENERIC_61((short) 65),
    /**
     * Generic 62
     */
    GENERIC_62((short) 66),
    /**
     * Generic 63
     */
    GENERIC_63((short) 67),
    /**
     * Generic 64
     */
    GENERIC_64((short) 68),
    /**
     * Generic 65
     */
    GENERIC_65((short) 69),
    /**
     * An invalid layout
     */
    INVALID((short) 255);

    /**
     * Returns the code for a layout.
     *
     * @return the layout code
     */
    public short getCode() {
        // Numeric code of the layout. BLANK is 0, the four fixed layouts are 1 to 4, GENERIC_n is
        // n + 4 (GENERIC_65 is 69), and INVALID is 255. Codes are unique, so fromCode finds at
        // most one match.
        return code;
    }

    /**
     * Returns the layout for a code. If the code does not exist, the layout {@link #INVALID} will be
     * returned.
     *
     * @param code The layout code
     * @return The layout.
     */
    public static DisplayLayout fromCode(Short code) {
        // Scans every constant on each call; values() returns a new array every time.
        for (DisplayLayout type : values()) {
            // The Short argument is unboxed for this comparison, so a null code throws
            // NullPointerException.
            if (code == type.code) {
                return type;
            }
        }

        // Any code without a constant maps here, e.g. 70. Passing 255 matches INVALID in the loop
        // and gives the same result.
        return INVALID;
    }

    /**
     * Returns the name of this enum as a string.
     *
     * @param type The layout
     * @return The layout as a string
     */
    public static String toName(DisplayLayout type) {
        // Gives the same string as name(); a null type throws NullPointerException.
        return type.name();
    }

    protected short code;

    DisplayLayout(short code) {
        this.code = code;
    }
}
