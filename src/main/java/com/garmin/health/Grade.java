/*
 * Maps codes 0 to 19 to grade constants in declared order, with INVALID at 255. fromValue scans
 * values() in turn, so 3 returns _9_1_2 and 20 returns INVALID. toLabel gives the constant name,
 * such as _9_1_2, and getValue gives the code.
 */
package com.garmin.health;

public enum Grade {
    _12((short) 0),

    _11((short) 1),

    _10((short) 2),

    _9_1_2((short) 3),

    _9((short) 4),

    _8((short) 5),

    _7_1_2((short) 6),

    _7((short) 7),

    _6((short) 8),

    _5((short) 9),

    _4((short) 10),

    _3((short) 11),

    _2((short) 12),

    _1((short) 13),

    BB((short) 14),

    BBB((short) 15),

    A((short) 16),

    AA((short) 17),

    AAA((short) 18),

    T((short) 19),

    INVALID((short) 255);

    public static Grade fromValue(java.lang.Short value) {
        for (Grade type : Grade.values()) {
            if (value == type.value) {
                return type;
            }
        }
        return INVALID;
    }

    public static String toLabel(Grade value) {
        return value.name();
    }

    protected short value;

    Grade(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }
}
