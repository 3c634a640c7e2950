package com.garmin.health;

/**
 * Grades and their raw values.
 */
public enum GradeCode {
    /**
     * Raw values 0 to 20 are contiguous. 255 belongs to INVALID, which fromValue also returns for
     * any unmatched input.
     */
    M((short) 0), D((short) 1), HD((short) 2), VD((short) 3), MS((short) 4), S((short) 5), HS((short) 6), MVS((short) 7), VS((short) 8), HVS((short) 9), E1((short) 10), E2((short) 11), E3((short) 12), E4((short) 13), E5((short) 14), E6((short) 15), E7((short) 16), E8((short) 17), E9((short) 18), E10((short) 19), E11((short) 20), INVALID((short) 255);

    protected short value;

    /**
     * get GradeCode from short value. If value is unknown, return Invalid.
     */
    public static GradeCode fromValue(final Short shortValue) {
        // Linear scan in declaration order. A null argument throws NullPointerException when it is
        // unboxed.
        for (final GradeCode ev : GradeCode.values()) {
            if (shortValue.shortValue() == ev.getValue()) {
                return ev;
            }
        }
        return GradeCode.INVALID;
    }

    /**
     * Get the name of the given GradeCode.
     */
    public static String nameOf(final GradeCode enumValue) {
        return enumValue.name();
    }

    GradeCode(final short value) {
        this.value = value;
    }

    /**
     * Get the value from GradeCode.
     */
    public short getValue() {
        return value;
    }
}
